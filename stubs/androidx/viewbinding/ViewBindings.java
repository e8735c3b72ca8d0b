// Stand-in for androidx.viewbinding:viewbinding (not served here): the lookup the generated view bindings call.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** Finds the views of a generated binding. */
public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * The first view with {@code id} under one of {@code rootView}'s children (the root itself is not
     * looked at), or null when {@code rootView} is no ViewGroup or no child holds such a view.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
