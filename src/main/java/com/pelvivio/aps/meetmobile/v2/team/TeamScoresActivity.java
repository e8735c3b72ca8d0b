/*
 * Shows a meet's team scores as pager tabs and keeps them in step with the sync service.
 * syncScores asks TeamSourceRepository to sync the scores; on completion reloadScores ends the
 * refresh and calls updateHeader, which sets the meet name, runs rebuildTabs and posts
 * TeamScoresRefreshedEvent so the tab fragments reload. A sync-service result for getScoresForMeet
 * takes the same path. rebuildTabs derives the tab types from the first score's score system, and
 * ScorePagerAdapter builds one ScoreTabFragment for each entry of the shared tabTypes list.
 */
package com.pelvivio.aps.meetmobile.v2.team;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.w_2;
import androidx.viewpager.widget.ViewPager;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.composite.TeamScoreWithDetails;
import com.pelvivio.aps.meetmobile.data.source.team.TeamSourceRepository;
import com.pelvivio.aps.meetmobile.events.TeamScoresRefreshedEvent;
import com.pelvivio.aps.meetmobile.events.TeamScoresRequestRefreshEvent;
import com.pelvivio.aps.meetmobile.fragments.ProgressDialogFragment;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.v2.common.view.BillingActivity;
import com.pelvivio.aps.meetmobile.widget.PagerSlidingTabStrip;
import com.pelvivio.logger.ActiveLog;

import timing.ImprovedTimeHelper;

import bus.EventBusHelper;

import dialog.DialogHelper;

import billing.SubscriptionGate;

import java.util.ArrayList;
import java.util.List;

import access.MeetAccessHelper;

import org.greenrobot.eventbus.Subscribe;

import scores.ScoreTabFragment;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Shows the team scores of a meet in tabs and reloads them when
 * the sync service reports new scores.
 */
public class TeamScoresActivity extends BillingActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "TeamScoresActivity";
    private final static int DEFAULT_INDEX = 0;
    /**
     * The pager widget, one page per score tab.
     */
    public ViewPager viewPager;
    /**
     * Tab strip of the pager
     */
    public PagerSlidingTabStrip tabStrip;

    /**
     * Loads and syncs team scores
     */
    public TeamSourceRepository teamRepository;

    /**
     * Keeps track of a pending scores update request
     */
    public boolean progressPending = false;

    /**
     * Progress dialog dismissed when scores are reloaded
     */
    public ProgressDialogFragment progressFragment;
    /**
     * Tab type values in page order; ScorePagerAdapter reads it for the page count, fragment
     * arguments and titles, and rebuildTabs refills it.
     */
    public ArrayList tabTypes;
    public ScorePagerAdapter pagerAdapter;
    /**
     * The swipe-refresh layout, shown in place of the tabs and pager when there are no scores.
     */
    public View emptyView;

    @Override
    public final int getLayoutId() {
        return R.layout.v3_fragment_team_scores;
    }

    @Override
    public final void onPrepareData() {
        syncScores(false);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabTypes = new ArrayList<>();
        // Starts with a single EMPTY entry, so the pager has one page before the first
        // rebuildTabs.
        tabTypes.add(EMPTY);
        teamRepository = new TeamSourceRepository(this);
        emptyView = findViewById(R.id.swipeRefreshLayout);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.indicatorColor = ImprovedTimeHelper.DEFAULT_INDICATOR_COLOR;
        tabStrip.indicatorHeight = 1;
        tabStrip.initTabs();
        tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener());
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Registered here and unregistered in onDestroy, so refresh requests arrive for the
        // activity's whole lifetime, including while it is paused.
        EventBusHelper.register(this);

    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // Only result code 3 is handled.
        if (resultCode != 3) {
            return;
        }

        String command = null;
        final SyncServiceCommand.Action performedAction = resultData.getParcelable("EXTRA_RESULT_ACTION");
        if (performedAction != null) {
            command = performedAction.command;
        }

        // Scores reload only while the activity is resumed and only for the getScoresForMeet
        // command.
        if (!resumed || performedAction == null) {
            return;
        }

        if ("getScoresForMeet".equals(command)) {
            reloadScores();
        }
    }

    public final void reloadScores() {
        // Ends the refresh, shows the stored refresh date, rebuilds the header and tabs, restores
        // the scroll position, and then closes a pending progress dialog.
        endRefresh();

        setLastUpdatedText(teamRepository.getScoresRefreshDateById(meetId));


        updateHeader();
        restoreScrollPosition();
        // The flag is cleared whenever it was set, but the dialog is dismissed only if it still
        // exists and is showing.
        if (progressPending) {
            progressPending = false;
            if (progressFragment != null) {
                if (progressFragment.getDialog() != null) {
                    if (progressFragment.getDialog().isShowing()) {
                        progressFragment.dismiss();
                    }
                }
            }
        }
    }


    @Override
    public final void onDestroy() {

        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    public final void updateHeader() {
        final Meet meet = teamRepository.getMeetById(meetId);
        if (meet != null) {
            final TextView textViewMeetName = (TextView) findViewById(R.id.textViewMeetName);
            if (textViewMeetName != null) {
                textViewMeetName.setText(meet.getName());
            }
        }

        // Tabs are rebuilt before the event is posted, and the event carries the favorites-only
        // flag for the fragments.
        rebuildTabs();
        // Notify the score fragments
        TeamScoresRefreshedEvent.post(meetId,favoriteFilter.isFavoriteOnly());

        favoriteFilter.setFavSwimmerAvailable(false);
        favoriteFilter.setFavTeamAvailable(true);
    }

    public final void rebuildTabs() {
        final List<TeamScoreWithDetails> scores = teamRepository.getTeamScoresByMeet(meetId);
        boolean hasContent = !scores.isEmpty();
        if (hasContent) {
            // Scores need a subscription or access to this meet
            if (!MeetMobileApplication.billingService.isSubscribed() &&
                    !MeetAccessHelper.hasAccess(this, meetId)) {
                // Without a subscription or access to the meet, the tabs are left unchanged: if
                // the gate allows, rebuildTabs runs again; otherwise a billing request is launched
                // whose result calls onResume, which rebuilds through updateHeader.
                SubscriptionGate.check(new SubscriptionGate.SubscriptionGateCallback() {
                    @Override
                    public final void onGateResult(boolean allow) {
                        if (allow) {
                            rebuildTabs();
                        } else {
                            // Launch billing request...
                            MeetMobileApplication.billingService.getRequests().request(result -> onResume());
                        }
                    }

                    @Override
                    public final void onGateError(int errorId) {
                        DialogHelper.showError(TeamScoresActivity.this, errorId);
                    }
                });
                return;
            }
        }
        tabTypes.clear();
        // A new adapter is set on every rebuild, before tabTypes is filled; notifyDataSetChanged
        // at the end brings it up to date with the final list.
        pagerAdapter = new ScorePagerAdapter(this.getSupportFragmentManager());        viewPager.setAdapter(pagerAdapter);
        // Keeps three pages on each side alive, which covers every tab, since at most three tab
        // types are added.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(viewPager);
        if (hasContent) {
            // Only the first score's score system decides the tabs. Example: "CMW" lowercases to
            // "cmw" and gives [CHAMIONSHIP, MALE, FEMALE] in that order, while "M" gives only
            // [MALE].
            String score = scores.get(DEFAULT_INDEX).getTeamScore().getScoreSystem();
            if (score != null) {
                score = score.toLowerCase();

                    if (score.contains("c")) {
                        tabTypes.add(CHAMIONSHIP);
                    }
                    if (score.contains("m")) {
                        tabTypes.add(MALE);
                    }
                    if (score.contains("w")) {
                        tabTypes.add(FEMALE);
                    }

            }
        }

        handleEmptyList(scores);
        // A null score system or one with no matching letter leaves tabTypes empty; the empty view
        // is then shown and a single EMPTY entry keeps one page in the adapter.
        if (tabTypes.size() <= SIZE_EMPTY) {
            hasContent = false;
        }
        if(hasContent){
            tabStrip.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else{
            tabStrip.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            tabTypes.add(EMPTY);
        }
        pagerAdapter.notifyDataSetChanged();
        tabStrip.updateTabStrip();
    }

    /**
     * Pager adapter over tabTypes: n builds a ScoreTabFragment with the meet id and the tab type
     * at that index, f returns the number of tab types, and g returns the title string for that
     * tab type.
     */
    public final class ScorePagerAdapter extends w_2 {
        public ScorePagerAdapter(final FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public final Fragment n(final int i) {
            final long meetId = TeamScoresActivity.this.meetId;
            // tabTypes is a raw list, so the stored Integer is cast and unboxed.
            final int tabType = (int) tabTypes.get(i);
            final Fragment fragment = new ScoreTabFragment();
            final Bundle args = new Bundle();
            args.putLong("MEET_ID", meetId);
            args.putInt("TAB_TYPE", tabType);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public final int f() {
            return tabTypes == null ? SIZE_EMPTY : tabTypes.size();
        }

        @Override
        public final CharSequence g(final int index) {
            // Tab type values index ScoreTabFragment.TAB_TITLES, so the EMPTY tab uses index 0.
            return getString(ScoreTabFragment.TAB_TITLES[(int) tabTypes.get(index)]);
        }
    }

    @Override
    public final void prepareRefreshCommand() {
            // Pull-to-refresh path, which forces the sync, unlike onPrepareData.
            syncScores(true);
    }

    public final void syncScores(boolean forceRefresh) {
        // While a refresh is running, a second sync is not started.
        if (refreshing) {
            return;
        }

        beginRefresh();
        // Each item is ignored; errors go to handleError, and the UI is rebuilt once, on
        // completion, via reloadScores.
        teamRepository.syncTeamScoresByMeet(meetId,!forceRefresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x->{

        },error->
            handleError(error),()-> {
            reloadScores();
        });

    }

    @Subscribe
    public void onEventMainThread(TeamScoresRequestRefreshEvent eve){
        if(eve != null){
            // Only requests for this activity's meet trigger refreshData.
            if(eve.getMeetId() == meetId){
                 refreshData();
            }
        }
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Filter changes are not applied to the tabs here; the posted event lets the score
        // fragments reload with the new favorites-only flag.
        boolean filtersChanged = saveFilters(meetId);
        if(filtersChanged){
            TeamScoresRefreshedEvent.post(meetId,favoriteFilter.isFavoriteOnly());

        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (favoriteFilter!= null) {
            favoriteFilter.setFavSwimmerAvailable(false);
            refreshFilterState();
            favoriteFilter.setFavTeamOnCheckedChangeListener(this);
        }

        // -1 marks a missing meet; returning right after finish keeps updateHeader from querying
        // it.
        if (meetId == -1L) {
            ActiveLog.e(TAG, "missing essential domain object, finish it.");
            finish();
            return;
        }
        // Runs on every resume, so returning from billing rebuilds the tabs and posts the refresh
        // event again.
        updateHeader();
    }

    @Override
    public final void onSubscriptionChanged() {
        super.onSubscriptionChanged();
        // Posts the refresh event so the fragments reload; the tabs themselves are rebuilt on the
        // next onResume.
        TeamScoresRefreshedEvent.post(meetId, favoriteFilter.isFavoriteOnly());

    }

    /**
     * Tab type values, each doubling as an index into ScoreTabFragment.TAB_TITLES; SIZE_EMPTY is
     * the tab count that rebuildTabs treats as having no content.
     */
    private static final int SIZE_EMPTY = 0;
    private static final int EMPTY = 0;
    private static final int CHAMIONSHIP = 1;
    private static final int MALE = 2;
    private static final int FEMALE = 3;

}
