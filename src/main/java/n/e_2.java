package n;

import android.view.ViewTreeObserver;

/**
 * A cascading menu popup as ViewAttachStateListener kind 3 cleans it up: the tree observer it
 * listens on and its layout listener. Nothing in the app builds one.
 */
public class e_2 {
    public ViewTreeObserver R;
    public ViewTreeObserver.OnGlobalLayoutListener w;
}
