package androidx.appcompat.widget;

import android.view.ViewTreeObserver;

import com.pelvivio.passport2.webview.LoginFragment;

/**
 * A layout listener; kind picks the screen. Kind 4: when the login page's layout changes (the
 * keyboard opens or closes), the page scrolls its focused field to the middle.
 */
public final class t_2 implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Object target;
    public final int kind;

    public t_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        switch (kind) {
            default: {
                LoginFragment fragment = (LoginFragment) target;
                if (fragment.getWebView() != null) {
                    fragment.getWebView().evaluateJavascript("javascript:androidCall();", null);
                }
                break;
            }
        }
    }
}
