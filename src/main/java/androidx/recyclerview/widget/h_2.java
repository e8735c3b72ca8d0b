package androidx.recyclerview.widget;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;
import com.pelvivio.logger.ActiveLog;

import app.meet.ui.ListRefreshHandler;

/**
 * The swimmer screen's answer to the subscribe popup: once a subscription is restored or taken
 * up, the heat entry the swimmer tapped is opened.
 */
public final class h_2 implements ListRefreshHandler {
    public final SwimmerDetailsFragment fragment;
    public final long heatEntryId;

    public h_2(SwimmerDetailsFragment fragment, long heatEntryId) {
        this.fragment = fragment;
        this.heatEntryId = heatEntryId;
    }

    /** The subscription was restored. */
    @Override
    public void refresh() {
        ActiveLog.w("SwimmerDetailsFragment", " onRestoreSubscriptionFinished true");
        com.bumptech.glide.d_2.G(fragment.requireContext());
        openHeatEntry();
    }

    @Override
    public void setRefreshLayout(SwipeRefreshLayout layout) {
    }

    /** The subscribe flow ended; a false result is only logged. */
    @Override
    public void setRefreshing(boolean subscribed) {
        ActiveLog.w("SwimmerDetailsFragment", " onSubscribeFinished " + subscribed);
        if (subscribed) {
            com.bumptech.glide.d_2.H(fragment.requireContext(), fragment.meetId);
            openHeatEntry();
        }
    }

    private void openHeatEntry() {
        (fragment.pendingDataBundle = new Bundle()).putLong("DATA_HEAT_ENTRY_ID", heatEntryId);
        fragment.openPendingHeatEntry();
    }
}
