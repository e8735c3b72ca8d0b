package n;

import android.view.ViewTreeObserver;

/**
 * A standard menu popup as ViewAttachStateListener kind 4 cleans it up: the tree observer it
 * listens on and its layout listener. Nothing in the app builds one.
 */
public class b0_2 {
    public ViewTreeObserver I;
    public ViewTreeObserver.OnGlobalLayoutListener w;
}
