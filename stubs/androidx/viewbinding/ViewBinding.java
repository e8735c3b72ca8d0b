// Stand-in for androidx.viewbinding:viewbinding (not served here): the interface the generated view bindings implement.
package androidx.viewbinding;

import android.view.View;

/** A generated binding of one layout. */
public interface ViewBinding {
    /** The root view of the bound layout. */
    View getRoot();
}
