package android.support.v4.view;

import android.view.View;

/**
 * Stands in for the old support library's ViewCompat (support-compat is not served by Maven
 * Central), with the two members Iconify's icon views call; both hand on to Android's View.
 */
public class ViewCompat {
    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
