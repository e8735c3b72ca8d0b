package dispatch;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.meet.ui.ListRefreshHandler;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;

/**
 * Callback of a subscription offer; kind says whose. Kind 13: the offer embedded in the event
 * details screen; a restored or new subscription reloads the screen, which then shows the list the
 * offer stood in for.
 */
public final class DispatchCallback implements ListRefreshHandler {
    public final Object target;
    public final int kind;

    public DispatchCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void refresh() {
        if (kind == 13) {
            ((EventDetailsFragment) target).onSubscriptionChanged();
        }
    }

    @Override
    public void setRefreshLayout(SwipeRefreshLayout swipeRefresh) {
    }

    @Override
    public void setRefreshing(boolean subscribed) {
        if (kind == 13 && subscribed) {
            ((EventDetailsFragment) target).onSubscriptionChanged();
        }
    }
}
