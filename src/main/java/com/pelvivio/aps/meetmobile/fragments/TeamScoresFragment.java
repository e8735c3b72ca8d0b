/*
 * Shows a meet's team scores as a tabbed pager, with one tab per score kind the data offers or an
 * empty view when there is none. syncTeamScores starts a repository sync. A finished result with
 * status 3 and the getScoresForMeet action stops the refresh and calls populateTeamScores; a
 * FetchMeetProductEvent also calls it. populateTeamScores either requests the subscribe flow or
 * rebuilds pageTypes and the pager. Each pass ends by posting TeamScoresRefreshedEvent with the
 * favourite-team filter state, which the tab fragments of the same meet use to regroup their
 * lists. The fragment listens on the event bus from onViewCreated to onDestroyView.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.media.m_2;
import androidx.viewpager.widget.ViewPager;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.composite.TeamScoreWithDetails;
import com.pelvivio.aps.meetmobile.data.source.team.TeamSourceRepository;
import com.pelvivio.aps.meetmobile.events.FetchMeetProductEvent;
import com.pelvivio.aps.meetmobile.events.TeamScoresRefreshedEvent;
import com.pelvivio.aps.meetmobile.events.TeamScoresRequestRefreshEvent;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.widget.PagerSlidingTabStrip;
import com.pelvivio.logger.ActiveLog;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.res.ResourcesCompat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

import app.pager.SimplePageChangeListener;
import app.purchase.repo.PurchaseResultRepo;
import app.billing.subscription.SubscriptionManager;
import app.meet.ui.FragmentTabsAdapter;
import app.eventdetails.callbacks.FragmentActionRunner;
import app.meet.ui.SubscriberPopupCallback;
import app.util.BusUtils;

public class TeamScoresFragment extends SyncDataFragment implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "TeamScoresFragment";

    /**
     * Key under which lastViewedPage is written to, and read back from, the saved state bundle.
     */
    private static final String BUNDLE_KEY_STATE_CURRENT_PAGE = "last_viewed_page";

    public FragmentTabsAdapter pagerAdapter;

    /**
     * The tab kinds to show, in order: 0 is the empty placeholder, 1 combined, 2 men and 3 women.
     * These values line up with the indices of TeamScoresTabFragment.tabTypeNames. Each populate
     * pass that reaches the pager clears and rebuilds the list.
     */
    public ArrayList<Integer> pageTypes;

    public PagerSlidingTabStrip tabStrip;

    public ViewPager viewPager;

    public View emptyView;

    public SubscribeDialogFragment subscribeDialog;

    /**
     * When set, the next populateTeamScores call clears the flag and dismisses subscribeDialog if
     * that dialog is currently showing.
     */
    public boolean dismissDialogPending = false;

    public TeamSourceRepository teamSourceRepository;

    /**
     * Read from the pager in onPause, saved with the instance state, and applied again at the end
     * of every populateTeamScores call.
     */
    public int lastViewedPage = 0;

    public final m_2 refreshHandler = new m_2(this, 5);

    public static TeamScoresFragment newInstance(long meetId) {
        TeamScoresFragment teamScoresFragment = new TeamScoresFragment();
        // setMeetIdArgs receives null and meetId; the fragment later reads meetId to query and
        // sync that meet only.
        teamScoresFragment.setMeetIdArgs(null, meetId);
        return teamScoresFragment;
    }

    public TeamScoresFragment() {
        super();
        logTag = TAG;
    }

    @Override
    public final int getMenuResId() {
        return R.menu.meet_filter_share;
    }

    @Override
    public final void addSyncTasks() {
        // The sync task added here runs in background mode, while onSyncStart asks for a
        // non-background sync.
        syncTeamScores(true);
    }

    /**
     * Needs pageTypes, which onCreate sets, and the pager, tab strip and empty view, which
     * onCreateView sets. It reads the meet and its scores from the repository, then decides
     * between the subscribe flow and building tabs.
     */
    public final void populateTeamScores() {
        // Set Meet Name
        Meet deleteMe = teamSourceRepository.getMeetById(meetId);
        // The meet name is set only when the meet exists and the view is attached. The null-view
        // case is logged just below.
        if (deleteMe != null && getView() != null) {
            TextView meetName = getView().findViewById(R.id.textViewMeetName);
            if (meetName != null) {
                meetName.setText(deleteMe.getName());
            }
        }

        if (getView() == null) {
            ActiveLog.e(TAG, "populateAllTeamScores getView() null");
        } else {
            List<TeamScoreWithDetails> teamScores = teamSourceRepository.getTeamScoresByMeet(meetId);
            boolean hasTeamScores = !teamScores.isEmpty();
            // Scores exist, but there is neither a valid subscription nor a purchase for this
            // meet, so the pager is left untouched and billing support is checked with a callback.
            // An empty score list skips this gate and goes on to show the empty view.
            if(hasTeamScores &&
                !(SubscriptionManager.getInstance().hasValidSubscription() ||
                        PurchaseResultRepo.hasMeetResultPurchase(requireContext().getContentResolver(), meetId))) {
                    // Call subscribe to Purchase
                    SubscriptionManager.getInstance().isBillingSupported(new SubscriberPopupCallback(this, 0));
            } else {
                pageTypes.clear();
                // A new adapter is built on every pass. With at most three real tabs, an offscreen
                // limit of 3 keeps every page alive while swiping.
                pagerAdapter = new FragmentTabsAdapter(this, getChildFragmentManager(), 1);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setOffscreenPageLimit(3);
                tabStrip.setViewPager(viewPager);
                // Find the relevant pages to display, if any
                if (hasTeamScores) {
                    // Only the first score's system string decides the tabs, and its letters are
                    // tested separately and without regard to case. For example, "CMW" becomes
                    // "cmw" and gives [1, 2, 3], while "M" gives [2]. A null system, or one with
                    // none of these letters, leaves the list empty.
                    String scoreSystem = teamScores.get(0).getTeamScore().getScoreSystem();
                    if (scoreSystem != null) {
                        scoreSystem = scoreSystem.toLowerCase();
                        if (scoreSystem.contains("c")) {
                            // combined
                            pageTypes.add(1);
                        }
                        if (scoreSystem.contains("m")) {
                            // men
                            pageTypes.add(2);
                        }
                        if (scoreSystem.contains("w")) {
                            // women
                            pageTypes.add(3);
                        }
                    }
                }
                refreshIfEmpty(teamScores);
                // Tabs appear only when there are scores and at least one letter matched.
                // Otherwise the strip and pager are hidden and the empty view is shown.
                boolean hasTabs = hasTeamScores && (pageTypes.size() > 0);
                tabStrip.setVisibility(hasTabs ? View.VISIBLE
                        : View.GONE);
                viewPager.setVisibility(hasTabs ? View.VISIBLE
                        : View.GONE);
                emptyView.setVisibility(hasTabs ? View.GONE
                        : View.VISIBLE);
                // The placeholder 0 is added after visibility is decided, so the adapter still has
                // one page to hold even when nothing real is shown.
                if (!hasTabs) {
                    // Add an empty tab to replace with a no data offered message
                    pageTypes.add(0);
                }
                // Notification comes after pageTypes is final, so the adapter and the strip both
                // see the same set of pages.
                pagerAdapter.notifyDataSetChanged();
                tabStrip.notifyDataSetChanged();
            }
        }

        // This is posted on every call, including the subscribe gate path and the null-view path,
        // so open tabs still get the current filter state.
        postTeamScoresRefreshed();
        // Only the team filter applies to team scores
        if (favoriteFilter != null) {
            favoriteFilter.setFavSwimmerAvailable(false);
            favoriteFilter.setFavTeamAvailable(true);
        }
        if (viewPager != null) {
            // Restores the page from the last pause or from the saved state once the pages are
            // rebuilt.
            viewPager.setCurrentItem(lastViewedPage);
        }

        // Dismiss the subscribe dialog if a dismissal is pending
        if (dismissDialogPending) {
            dismissDialogPending = false;
            if (subscribeDialog != null && subscribeDialog.getDialog() != null &&
                    subscribeDialog.getDialog().isShowing()) {
                subscribeDialog.dismiss();
            }
        }
    }

    @Override
    public final void onRefreshComplete() {
        super.onRefreshComplete();
        // Tabs are told to regroup whenever a refresh finishes, not only when scores are
        // repopulated.
        postTeamScoresRefreshed();
    }

    /**
     * Reads the favourite-teams checkbox and broadcasts it with meetId. With no filter, nothing is
     * posted and tabs keep their current filter state.
     */
    public final void postTeamScoresRefreshed() {
        if (favoriteFilter == null) {
            ActiveLog.w(TAG, "populateTeamScores: mFavoriteFilter is null, skipping");
        } else {
            // Share the change
            boolean filterEnabled = favoriteFilter.favTeamsCheckBox.isChecked();
            TeamScoresRefreshedEvent.post(meetId, filterEnabled);
        }
    }

    /**
     * Does nothing while a refresh is already running, so repeated calls do not stack syncs. The
     * repository receives the inverse of background: onSyncStart passes false, so true is sent,
     * and addSyncTasks passes true, so false is sent.
     */
    public final void syncTeamScores(boolean background) {
        if(refreshing) {
            return;
        }

        startRefresh();
        // Emitted items are ignored. Only the error and completion callbacks act, and they run on
        // the main thread.
        teamSourceRepository.syncTeamScoresByMeet(meetId, !background)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {}, new SubscriberPopupCallback(this, 1),
                        new FragmentActionRunner(this, 15));
    }

    @Override
    public final void onReceiveResult(int status, Bundle data) {
        super.onReceiveResult(status, data);

        // Only status 3 for the getScoresForMeet action is handled, and only while the fragment is
        // resumed. Every other result is passed to super alone.
        if (status == 3) {
            SyncServiceCommand.Action action = data.getParcelable("EXTRA_RESULT_ACTION");
            if (isResumed()) {
                if (action != null && "getScoresForMeet".equals(
                        action.name)) {
                    stopRefresh();
                    // The view can be gone by the time the result arrives, so the refresh is
                    // stopped but the UI is not touched.
                    if (!isAdded() || (getView() == null)) {
                        ActiveLog.w(TAG, "onDataComplete: fragment view is gone, skipping UI update");
                    } else {
                        populateTeamScores();
                        restoreListState();
                    }
                }
            }
        }

    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Save the state of the toggle, then share the change
        if (saveFilters(meetId)) {
            postTeamScoresRefreshed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts with a single placeholder tab so the list holds one page before any data loads.
        pageTypes = new ArrayList<>();
        pageTypes.add(0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        teamSourceRepository = new TeamSourceRepository(getContext());
        // Create View and Get View-Holders
        View root = inflater.inflate(R.layout.v3_fragment_team_scores, container, false);
        // The swipe refresh layout acts as the empty view, shown whenever no real tabs are
        // available.
        emptyView = root.findViewById(R.id.swipeRefreshLayout);
        tabStrip = root.findViewById(R.id.tabs);
        tabStrip.tabTypeface = ResourcesCompat.getFont(requireContext(), R.font.active_medium);
        tabStrip.tabTypefaceStyle = 1;
        tabStrip.updateTabStyles();
        tabStrip.setOnPageChangeListener(new SimplePageChangeListener());
        viewPager = root.findViewById(R.id.viewPager);

        return root;
    }

    @Override
    public final void onDestroyView() {
        // Unregisters from the bus and drops the handler's pending callbacks before the views are
        // cleared, so late events or messages do not reach released views.
        BusUtils.unregister(this);
        refreshHandler.removeCallbacksAndMessages(null);

        if (viewPager != null) {
            // The adapter is detached before the pager reference is dropped.
            viewPager.setAdapter(null);
            viewPager = null;
        }
        if (tabStrip != null) {
            tabStrip.setOnPageChangeListener(null);
            tabStrip = null;
        }
        emptyView = null;
        pagerAdapter = null;
        subscribeDialog = null;
        super.onDestroyView();
    }

    /**
     * Refreshes the data when a refresh is requested for this meet.
     */
    @Subscribe
    public void onEventMainThread(TeamScoresRequestRefreshEvent event) {
        // Only requests for this meet trigger a refresh. A tab fragment posts this event on swipe.
        if ((event != null) && (event.getMeetId() == meetId)) {
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchMeetProductEvent(FetchMeetProductEvent event) {
        ActiveLog.d(TAG, "TeamScoresFragment onFetchMeetProductEvent called " + getClass().getSimpleName());
        // The swimmer filter is switched off here because only the team filter applies to team
        // scores. This fragment then becomes the team checkbox listener, so toggles reach
        // onCheckedChanged.
        if(favoriteFilter != null){
            favoriteFilter.setFavSwimmerAvailable(false);
            applyTrackingFilters();
            favoriteFilter.setFavTeamOnCheckedChangeListener(this);
        }
        populateTeamScores();

        // A meetId of -1 is only logged here; populateTeamScores has already run by this point.
        if (meetId == -1) {
            ActiveLog.e(TAG, "missing essential domain object, finish it.");
            return;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Needs viewPager to be set, since it is read without a null check.
        lastViewedPage = viewPager.getCurrentItem();
    }

    @Override
    public final void onResume() {
        super.onResume();

        setTitleRes(R.string.meet_program_team_scores);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only the current page is written to the bundle.
        outState.putInt(BUNDLE_KEY_STATE_CURRENT_PAGE, lastViewedPage);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here pairs with the unregister call in onDestroyView.
        BusUtils.register(this);

        if (savedInstanceState != null) {
            lastViewedPage = savedInstanceState.getInt(BUNDLE_KEY_STATE_CURRENT_PAGE, 0);
        }
        // When state is restored, the pager is populated at once. On first creation, population
        // waits for a sync result or a product event.
        if (savedInstanceState != null) {
            populateTeamScores();
        }
    }


    @Override
    public final void onSyncStart() {
        // Forces a non-background sync through syncTeamScores; the refreshing guard still applies.
        syncTeamScores(false);
    }
}
