/*
 * Reacts to LiveData updates for the coaches screen, and the action code given at construction
 * decides how each value is read. Code 0 takes an AsyncResult of connections, stops the refresh
 * indicators, restores the real adapter and replaces the activity's connections list. Code 1 hands
 * the result to CoachesActivity.handleCoachesResult, and code 2 takes a Boolean outcome, closes
 * the loading dialog and refetches. Any other code finishes an add-coach request started from the
 * dialog. Each failure path outside code 1 shows the same network error toast.
 */
package app.coach;

import android.app.Dialog;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionInitiateDialogFragment;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedcoach.CoachesActivity;

import java.util.ArrayList;
import java.util.Collection;

import async.AsyncResult;

public final class CoachLiveDataObserver implements Observer {
    public final int action;
    public final CoachesActivity activity;

    public CoachLiveDataObserver(CoachesActivity coachesActivity, int i) {
        this.action = i;
        this.activity = coachesActivity;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.action) {
            // AsyncResult.first carries success as a Boolean and second carries the payload.
            case 0: {
                AsyncResult result = (AsyncResult) value;
                CoachesActivity activity = this.activity;
                ArrayList list = activity.connections;
                activity.stopRefreshing();
                // Drops any pending loading runnable so it cannot fire after the data has arrived.
                activity.recyclerView.removeCallbacks(activity.loadingRunnable);
                com.bumptech.glide.e_2.E(activity.recyclerView);
                // CoachRecyclerRunnable action 0 puts the real coach adapter back 50 ms later,
                // after the call on the list above has run.
                activity.recyclerView.postDelayed(new CoachRecyclerRunnable(activity, 0), 50L);
                // first must be a non-null Boolean here, because it is unboxed; on failure the old
                // list stays as it was.
                if (!(Boolean) result.first) {
                    Toast.makeText(activity, activity.getString(R.string.sync_service_network_error), 0).show();
                } else {
                    // The list is cleared only on success, so a failed fetch keeps the previous
                    // entries; a null payload leaves the list empty.
                    list.clear();
                    Object data = result.second;
                    if (data != null) {
                        list.addAll((Collection) data);
                    }
                    // Refreshes the shown coaches for the swimmer currently selected.
                    activity.updateCoachList(activity.selectedSwimmer);
                }
                return;
            }
            case 1:
                CoachesActivity.handleCoachesResult(this.activity, (AsyncResult) value);
                return;
            case 2: {
                Boolean success = (Boolean) value;
                CoachesActivity activity = this.activity;
                Dialog dialog = activity.dialog;
                // Closes the loading dialog that ConnectionActionTask showed before its request.
                if (dialog != null && dialog.isShowing()) {
                    activity.dialog.dismiss();
                }
                // Boolean.TRUE.equals treats a null value as failure instead of throwing.
                if (Boolean.TRUE.equals(success)) {
                    activity.viewModel.fetch(false);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.sync_service_network_error), 0).show();
                }
                return;
            }
            default: {
                AsyncResult result = (AsyncResult) value;
                CoachesActivity activity = this.activity;
                ConnectionInitiateDialogFragment fragment = activity.addCoachDialog;
                // If the add-coach dialog was never created, the result is ignored.
                if (fragment != null) {
                    fragment.setLoading(false);
                    // Success needs a non-null result whose first is TRUE and whose second is
                    // non-null; anything else counts as failure.
                    if (result != null && Boolean.TRUE.equals(result.first) && result.second != null) {
                        activity.addCoachDialog.showInitiatedState();
                        activity.showLoading();
                        activity.viewModel.fetch(true);
                    } else {
                        // dismiss is called only while the fragment is still added to its manager.
                        if (activity.addCoachDialog.isAdded()) {
                            activity.addCoachDialog.dismiss();
                        }
                        Toast.makeText(activity, activity.getString(R.string.sync_service_network_error), 0).show();
                    }
                }
                return;
            }
        }
    }
}
