/*
 * Callbacks for the nearby meets tab, with one class filling several listener roles for
 * HomeTabMeetsNearMeFragment. Tapping a Meet queues an insert-or-update sync and opens that meet,
 * and a pull to refresh reloads nearby meets. accept with kind 2 takes a Pair of two doubles and
 * starts the nearby sync, while any other kind treats its input as an error and shows the matching
 * empty state. Sync commands report back through the fragment's resultReceiver.
 */
package app.meet.ui;

import android.util.Pair;
import android.view.View;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.HomeTabMeetsNearMeFragment;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.bumptech.glide.MeetNavigation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import rx.functions.Action1;

public final class NearMeCallbacks implements SwipeRefreshLayout.OnRefreshListener, Action1, Consumer {
    public final int kind;
    public final HomeTabMeetsNearMeFragment fragment;

    public NearMeCallbacks(HomeTabMeetsNearMeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void call(final Object o) {
        final Meet meet = (Meet) o;
        // call ignores kind: any instance used this way syncs the meet first and then opens it by
        // its id.
        final SyncServiceCommand command = SyncServiceCommand.insertOrUpdateCommand(meet);
        SyncServiceCommand.execute(this.fragment.getActivity(), this.fragment.resultReceiver, command);
        new HashMap<>().put("MeetID", String.valueOf(meet.getId()));
        MeetNavigation.openMeet(this.fragment.requireContext(), meet.getId());
    }

    @Override
    public void onRefresh() {
        fragment.loadNearbyMeets();
    }

    @Override
    public void accept(final Object o) {
        switch (this.kind) {
            case 2: {
                final Pair pair = (Pair) o;
                // Both Pair members are unboxed to double, so a null or non-Double member throws.
                final double doubleValue = (double) pair.first;
                final double doubleValue2 = (double) pair.second;
                // A detached fragment, or one reporting itself unavailable, drops the value
                // because the command needs the activity to run.
                if (this.fragment.getActivity() == null || this.fragment.isUnavailable()) {
                    break;
                }
                // The spinner is turned on only if it is not already spinning, as it already is
                // after a pull.
                if (!this.fragment.refreshLayout.isRefreshing()) {
                    this.fragment.refreshLayout.setRefreshing(true);
                }
                final SyncServiceCommand command = SyncServiceCommand.getMeetsNearbyCommand(doubleValue, doubleValue2);
                SyncServiceCommand.execute(this.fragment.getActivity(), this.fragment.resultReceiver, command);
                break;
            }
            default: {
                final Throwable t = (Throwable)o;
                // The message text is the only test. ERROR_NO_PERMISSION shows the permission text
                // and icon, and any other error, including one with a null message, shows the
                // locate-failed pair. Both paths stop the spinner and swap the list for the empty
                // view.
                if ("ERROR_NO_PERMISSION".equals(t.getMessage())) {
                    this.fragment.refreshLayout.setRefreshing(false);
                    this.fragment.emptyTextView.setText(R.string.meets_near_me_no_permission);
                    this.fragment.emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_meet_near_me_no_permission, 0, 0);
                    this.fragment.emptyView.setVisibility(View.VISIBLE);
                    this.fragment.meetsList.setVisibility(View.GONE);
                }
                else {
                    this.fragment.refreshLayout.setRefreshing(false);
                    this.fragment.emptyTextView.setText(R.string.meets_near_me_locate_failed);
                    this.fragment.emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_meet_near_me_no_data, 0, 0);
                    this.fragment.emptyView.setVisibility(View.VISIBLE);
                    this.fragment.meetsList.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
