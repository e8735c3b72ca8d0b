package androidx.appcompat.widget;

import android.view.ViewTreeObserver;

import com.pelvivio.aps.meetmobile.fragments.HomeTabSearchItemFragment;
import com.pelvivio.passport2.webview.LoginFragment;
import android.graphics.Rect;
import android.view.View;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;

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
            case 3: {
                // swim details: when the keyboard opens (or changes height) the personal notes
                // field is scrolled above it
                SwimDetailsFragment fragment = (SwimDetailsFragment) target;
                View root = fragment.getView();
                if (root == null) {
                    break;
                }
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int keyboardHeight = Math.max(0, root.getRootView().getHeight() - visible.bottom);
                if (keyboardHeight != fragment.keyboardHeight) {
                    fragment.keyboardHeight = keyboardHeight;
                    if (keyboardHeight > 0 && fragment.feedbacksView != null) {
                        SwimDetailsFragment.scrollToPersonalNotes(fragment, keyboardHeight);
                    }
                }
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
