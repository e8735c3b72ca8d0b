// Stand-in for androidx.databinding:databinding-runtime (not served here): maps layouts to their generated bindings.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** One module's map from layout ids (and their tags) to generated binding classes. */
public abstract class DataBinderMapper {

    /** The binding of {@code view} inflated from {@code layoutId}, or null when this mapper doesn't know the layout. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding of a layout with several roots (a merge), or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** The layout id that a root view's tag ("layout/NAME_0") names, or 0. */
    public abstract int getLayoutId(String tag);

    /** The name of a binding variable id. */
    public abstract String convertBrIdToString(int id);

    /** The mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
