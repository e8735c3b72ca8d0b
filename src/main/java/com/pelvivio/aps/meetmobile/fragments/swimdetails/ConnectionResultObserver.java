/*
 * Reacts to live-data changes on the swim details screen in one of three modes chosen by
 * $r8$classId. Mode 0 handles the outcome of a connection request started from the connection
 * dialog. Mode 1 shows or hides the notes entry view based on a notes result. Any other mode
 * re-evaluates feedback visibility for a connection captured at construction. f$0 and f$1 have a
 * different type in each mode and are cast inside the matching branch.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionInitiateDialogFragment;

import async.AsyncResult;

public final class ConnectionResultObserver implements Observer {
    public final int $r8$classId;
    public final Object f$0;
    public final Object f$1;

    public ConnectionResultObserver(int i, Object obj, Object obj2) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.$r8$classId;
        Object obj2 = this.f$1;
        Object obj3 = this.f$0;
        switch (i) {
            case 0:
                SwimDetailsFragment$13 swimDetailsFragment$13 = (SwimDetailsFragment$13) obj3;
                ConnectionInitiateDialogFragment connectionInitiateDialogFragment = (ConnectionInitiateDialogFragment) obj2;
                AsyncResult asyncResult = (AsyncResult) obj;
                SwimDetailsFragment swimDetailsFragment = swimDetailsFragment$13.fragment;
                // A null value is ignored. The branch ends by writing null to connectionLiveData,
                // so a result that has been handled is not delivered again to later observers.
                if (asyncResult != null) {
                    Object connection = asyncResult.second;
                    connectionInitiateDialogFragment.setLoading(false);
                    // Success needs both a TRUE flag and a non-null connection. A TRUE flag with
                    // no connection still shows the network error toast, which uses duration 1,
                    // Toast.LENGTH_LONG.
                    if (((Boolean) asyncResult.first).booleanValue() && connection != null) {
                        connectionInitiateDialogFragment.showInitiatedState();
                        swimDetailsFragment.viewModel.updateFeedbackVisibility((Connection) connection);
                    } else {
                        Toast.makeText(swimDetailsFragment.getContext(), R.string.sync_service_network_error, 1).show();
                    }
                    swimDetailsFragment.viewModel.connectionLiveData.setValue(null);
                    return;
                }
                return;
            case 1:
                SwimDetailsFragment fragment = (SwimDetailsFragment) obj3;
                LinearLayout linearLayout = (LinearLayout) obj2;
                AsyncResult result = (AsyncResult) obj;
                boolean showNotes = false;
                if (result.first != null && ((Boolean) result.first).booleanValue() && result.second != null)
                {
                    showNotes = true;
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so the view takes no space when there are
                // no notes. When notes exist, a click opens them through FeedbackClickListener
                // mode 1.
                linearLayout.setVisibility(showNotes ? 0 : 8);
                if (showNotes)
                {
                    linearLayout.setOnClickListener(new FeedbackClickListener(fragment, result, 1));
                    return;
                }
                return;
            default:
                SwimDetailsViewModel swimDetailsViewModel = (SwimDetailsViewModel) obj3;
                Connection targetConnection = (Connection) obj2;
                // The emitted value is ignored; the connection fixed at construction is always the
                // one passed on.
                swimDetailsViewModel.updateFeedbackVisibility(targetConnection);
                return;
        }
    }
}
