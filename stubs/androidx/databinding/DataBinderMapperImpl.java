// Stand-in for the mapper that the data-binding compiler generates for the app (androidx.databinding.DataBinderMapperImpl):
// it joins the modules that hold data-binding layouts.
package androidx.databinding;

/** The app's mapper: the search module's layouts (and the library adapters it depends on). */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.pelvivio.aps.meetmobile.search.DataBinderMapperImpl());
    }
}
