package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh listener chosen by kind. Kind 1: the location search, whose swipe layout only
 * shows progress (its pull gesture is turned off), so a pull has nothing to reload.
 */
public final class SwipeRefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;

    public SwipeRefreshHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        switch (kind) {
            case 1:
            default:
                return;
        }
    }
}
