package android.support.v4.view;

import android.view.View;

/**
 * Stands in for the support library's ViewCompat (pre-androidx), which android-iconify 2.2.2's icon
 * views call when they are drawn; hands on to androidx's ViewCompat. Only the members iconify calls.
 */
public class ViewCompat {
    public static boolean isAttachedToWindow(View view) {
        return androidx.core.view.ViewCompat.isAttachedToWindow(view);
    }

    public static void postOnAnimation(View view, Runnable action) {
        androidx.core.view.ViewCompat.postOnAnimation(view, action);
    }
}
