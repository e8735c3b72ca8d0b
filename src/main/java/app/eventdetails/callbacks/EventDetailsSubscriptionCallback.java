/*
 * Reacts to restore and subscribe results for one swim by storing its heat entry id and place in a
 * fresh pendingArgs bundle on the event details fragment, then asking the fragment to show those
 * pending details. refresh handles a finished restore and, if the fragment is resumed, also runs
 * its resume step again. setRefreshing acts only when given true. Both paths cast the stored
 * object to EventDetailsFragment, so the object passed in must be one.
 */
package app.eventdetails.callbacks;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.logger.ActiveLog;

import java.net.URL;

import app.meet.ui.ListRefreshHandler;
import app.util.BusUtils;

public final class EventDetailsSubscriptionCallback implements ListRefreshHandler {
    public final int place;
    public final Object fragment;
    public final long heatEntryId;

    public EventDetailsSubscriptionCallback(int place, URL fragment, long heatEntryId) {
        this.place = place;
        this.fragment = fragment;
        this.heatEntryId = heatEntryId;
    }

    @Override
    public void refresh() {
        EventDetailsFragment fragment = (EventDetailsFragment) this.fragment;
        ActiveLog.w("EventDetailsFragment", " onRestoreSubscriptionFinished true");
        com.bumptech.glide.d_2.G(fragment.requireContext());
        (fragment.pendingArgs = new Bundle()).putLong("DATA_HEAT_ENTRY_ID", heatEntryId);
        fragment.pendingArgs.putInt("DATA_PLACE", place);
        fragment.showPendingSwimDetails();
        if (fragment.isResumed()) {
            // The fragment is unregistered from the bus and then put through onResume again, so
            // its resume work re-runs with the new state.
            BusUtils.unregister(fragment);
            fragment.onResume();
        }
    }

    @Override
    public void setRefreshLayout(SwipeRefreshLayout layout) {}

    @Override
    public void setRefreshing(boolean refreshing) {
        EventDetailsFragment fragment = (EventDetailsFragment) this.fragment;
        ActiveLog.w("EventDetailsFragment", " onSubscribeFinished " + refreshing);
        if (refreshing) {
            com.bumptech.glide.d_2.H(fragment.requireContext(), fragment.meetId);
            (fragment.pendingArgs = new Bundle()).putLong("DATA_HEAT_ENTRY_ID", heatEntryId);
            fragment.pendingArgs.putInt("DATA_PLACE", place);
            fragment.showPendingSwimDetails();
        }
    }

    public EventDetailsSubscriptionCallback(EventDetailsFragment fragment, long heatEntryId, int place) {
        this.fragment = fragment;
        this.heatEntryId = heatEntryId;
        this.place = place;
    }
}
