// Stand-in for the mapper that the data-binding compiler generates for the app (androidx.databinding.DataBinderMapperImpl):
// it joins the modules that hold data-binding layouts.
package androidx.databinding;

/** The app's mapper: the app module's, which names every module's mapper (search holds the layouts). */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.pelvivio.aps.meetmobile.DataBinderMapperImpl());
    }
}
