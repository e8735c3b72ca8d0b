/*
 * A single Action0 that runs a different piece of follow-up work depending on actionId, casting
 * the stored target to the type that case expects. The work ranges over refreshing event details,
 * reloading a swim details model, closing screens, stopping spinners, starting load-more,
 * cancelling sign-in, reloading lists and dismissing a dialog. Construction only stores the pair,
 * and nothing happens until call(). A target of the wrong type for its actionId fails with
 * ClassCastException at call time. Any id above 15, and any negative id, treats the target as a
 * Dialog.
 */
package app.eventdetails.callbacks;

import android.app.Dialog;

import com.pelvivio.aps.meetmobile.activities.settings.GoogleAccountActivity;
import com.pelvivio.aps.meetmobile.fragments.FavoriteTeamsFragment;
import com.pelvivio.aps.meetmobile.fragments.HomeNavigationFragment;
import com.pelvivio.aps.meetmobile.fragments.HomeTabLastVisitedFragment;
import com.pelvivio.aps.meetmobile.fragments.MeetProgramFragment;
import com.pelvivio.aps.meetmobile.fragments.MeetScheduleFragment;
import com.pelvivio.aps.meetmobile.fragments.SessionScheduleFragment;
import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.SwimmerLandingFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamLandingFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamScoresFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsViewModel;
import com.pelvivio.aps.meetmobile.lib.basic.view.loadmore.LoadMoreRecyclerView;
import com.pelvivio.aps.meetmobile.search.BasicSearchFilterActivity;
import com.pelvivio.logger.ActiveLog;

import app.loadmore.LoadMoreListener;
import app.loadmore.LoadMoreStateProvider;
import rx.functions.Action0;
import app.signin.SignInCallbacks;
import app.signin.SignInManager;
import app.ui.support.DialogUtils;

public final class FragmentActionRunner implements Action0 {
    public final int actionId;
    public final Object target;

    public FragmentActionRunner(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void call() {
        int actionId = this.actionId;
        Object target = this.target;
        switch (actionId) {
            case 0:
                {
                    EventDetailsFragment fragment = (EventDetailsFragment) target;
                    // Round dates are refreshed for the meet with 0L and null before the
                    // availability check, so this runs even when the fragment is unavailable.
                    fragment.refreshRoundDates(fragment.meetId, 0L, null);
                    if (!fragment.isUnavailable()) {
                        fragment.prepareRoundData();
                        ActiveLog.d("EventDetailsFragment", "EventDetailsFragment onReceiveResult prepareRoundData");
                    }
                    return;
                }
            case 1:
                {
                    SwimDetailsViewModel model = (SwimDetailsViewModel) target;
                    // loading is cleared and data is reloaded for the model's own heatEntryId, so
                    // no id comes from the caller.
                    model.loading.setValue(Boolean.FALSE);
                    model.loadData(model.heatEntryId);
                    return;
                }
            case 2:
                ((BasicSearchFilterActivity) target).onBackPressed();
                return;
            case 3:
                ((GoogleAccountActivity) target).refreshAccountUi();
                return;
            case 4:
                {
                    LoadMoreRecyclerView view = (LoadMoreRecyclerView) (LoadMoreStateProvider) target;
                    io.reactivex.disposables.Disposable disposable = view.loadMoreListener;
                    // A new load starts only when no earlier load is tracked or the tracked one is
                    // already disposed, so overlapping loads are not started.
                    if (disposable == null || disposable.isDisposed()) {
                        LoadMoreListener listener = view.parentView;
                        // Without a parent listener nothing happens, and loadMoreState is left
                        // unchanged.
                        if (listener != null) {
                            // The state is reset to 0 before loadMore is called, and the returned
                            // Disposable is kept so the check above sees the load in progress.
                            view.loadMoreState = 0;
                            view.loadMoreListener = listener.loadMore(new com.google.gson.internal.b_2(view, 24));
                        }
                    }
                    return;
                }
            case 5:
                {
                    Object callback = ((SignInManager) target).callback;
                    // Without a stored callback, the cancel is silently skipped.
                    if (callback != null) {
                        ((SignInCallbacks) callback).onCancel();
                    }
                    return;
                }
            case 6:
                {
                    FavoriteTeamsFragment fragment = (FavoriteTeamsFragment) target;
                    // loaded is set first, so reloadList runs with the flag already true.
                    fragment.loaded = true;
                    fragment.reloadList();
                    return;
                }
            case 7:
                ((HomeNavigationFragment) target).dismiss();
                return;
            case 8:
                ((HomeTabLastVisitedFragment) target).loadLastVisitedMeets();
                return;
            case 9:
                ((MeetProgramFragment) target).stopRotating();
                return;
            case 10:
                ((MeetScheduleFragment) target).stopRotating();
                return;
            case 11:
                ((SessionScheduleFragment) target).stopRotating();
                return;
            case 12:
                {
                    SwimmerDetailsFragment fragment = (SwimmerDetailsFragment) target;
                    fragment.stopRotating();
                    fragment.showSwimmerInfo();
                    return;
                }
            case 13:
                ((SwimmerLandingFragment) target).stopRotating();
                return;
            case 14:
                ((TeamLandingFragment) target).refreshMeetName();
                return;
            case 15:
                {
                    TeamScoresFragment fragment = (TeamScoresFragment) target;
                    fragment.stopRefresh();
                    // UI work happens only while the fragment is added and still has a view.
                    // Otherwise the refresh is stopped but the data is not shown, and a warning is
                    // logged.
                    if (fragment.isAdded() && fragment.getView() != null) {
                        fragment.populateTeamScores();
                        fragment.restoreListState();
                    } else {
                        ActiveLog.w("TeamScoresFragment", "onDataComplete: fragment view is gone, skipping UI update");
                    }
                    return;
                }
            default:
                DialogUtils.dismissDialog((Dialog) target);
                return;
        }
    }
}
