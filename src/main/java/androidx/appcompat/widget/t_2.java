package androidx.appcompat.widget;

import android.view.ViewTreeObserver;

import com.pelvivio.aps.meetmobile.fragments.HomeTabSearchItemFragment;
import com.pelvivio.passport2.webview.LoginFragment;

/**
 * A layout listener; kind picks the screen. Kind 9: the search results list is sized to its layout. Kind 4: when the login page's layout changes (the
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
            case 9: {
                // The search results list may grow to the height its layout got, less the footer.
                HomeTabSearchItemFragment fragment = (HomeTabSearchItemFragment) target;
                fragment.maxListHeight = fragment.listViewLayout.getHeight();
                fragment.adjustListHeight(fragment.listView);
                break;
            }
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
