/*
 * Shows one tab of a meet's team scores, limited to one score kind and optionally to favourite
 * teams. refreshGroups reads the matching scores and splits consecutive rows with the same title
 * into groups of an expandable list. It then restores each group's expanded state and the saved
 * selection. A swipe posts TeamScoresRequestRefreshEvent for the parent to sync. A
 * TeamScoresRefreshedEvent for the same meet brings a new filter state and causes a regroup. A
 * BooleanHolder event only redraws the list. The MEET_ID and TAB_TYPE arguments are required.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.TrackingFilter;
import com.pelvivio.aps.meetmobile.data.composite.TeamScoreWithDetails;
import com.pelvivio.aps.meetmobile.data.source.team.TeamSourceRepository;
import com.pelvivio.aps.meetmobile.events.TeamScoresRefreshedEvent;
import com.pelvivio.aps.meetmobile.events.TeamScoresRequestRefreshEvent;
import com.pelvivio.logger.ActiveLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import app.flags.BooleanHolder;
import app.util.BusUtils;
import app.meet.ui.TeamScoresExpandableAdapter;
import ui.TeamGroupExpandListener;
import ui.TeamGroupCollapseListener;


public class TeamScoresTabFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Indexed by tabType, so tabType must be 0 to 3. The chosen name is passed to the repository
     * query.
     */
    public static final String[] tabTypeNames = {"NONE", "COMBINED", "MALE", "FEMALE"};

    /**
     * In the same order as tabTypeNames, so the same tabType index selects both the label and the
     * query name.
     */
    public static final int[] tabLabelResIds = {
            R.string.meet_results_filter_blank,
            R.string.meet_results_filter_combined,
            R.string.meet_results_filter_men,
            R.string.meet_results_filter_women
    };

    private static final String ARG_MEET_ID = "MEET_ID";

    private static final String ARG_MEET_TAB_TYPE = "TAB_TYPE";

    public long meetId;

    public int tabType;

    /**
     * Starts from the meet's stored TrackingFilter in onCreate and is replaced by each
     * TeamScoresRefreshedEvent for this meet.
     */
    public boolean teamFilterEnabled;

    public ExpandableListView expandableList;

    public TeamScoresExpandableAdapter listAdapter;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Saved position i.e. index of list currently showing
     */
    public int selectedPosition;

    /**
     * Sparse array that stores the current expanded state of each top-level header group.
     * Key is the index of the group; a value of 1 means the group is expanded.
     */
    public final SparseIntArray expandedGroups = new SparseIntArray();

    public TeamSourceRepository teamSourceRepository;

    public TeamScoresTabFragment() {
        // Required empty public constructor
    }

    /**
     * Swipe to Refresh listener.
     */
    @Override
    public final void onRefresh() {
        //noinspection ConstantConditions
        if (swipeRefresh != null) {
            // The spinner is started here and stopped when a refreshed event for this meet
            // arrives, or on pause.
            swipeRefresh.setRefreshing(true);
        }
        // send this request via the event, so parent can call a sync to get fresh data.
        TeamScoresRequestRefreshEvent.post(meetId);
    }

    /**
     * Reads the team scores from the repository, groups them by title
     * and provides them to the list adapter to display.
     */
    public final void refreshGroups() {
        // Grouping follows row order, not distinct titles. For example, titles A, A, B, A give
        // three groups A, B and A, holding 2, 1 and 1 rows. An empty result gives no groups.
        String type = tabTypeNames[tabType];
        List<TeamScoreWithDetails> listTeamScore =teamSourceRepository.getTeamScores(meetId, type, teamFilterEnabled);

        // Set Details to the Adapter
        ArrayList<String> listGroups = new ArrayList<>();
        ArrayList<List<TeamScoreWithDetails>> listChildren = new ArrayList<>();
        if (!listTeamScore.isEmpty()) {
            // Starts at -1 so the first new title moves it to index 0, matching the first group
            // added.
            int groupCount = -1;
            String title = null;
            for (TeamScoreWithDetails tsd : listTeamScore) {
                // A row repeating the current title falls through and joins the current group.
                if ((tsd.getTeamScore().getTitle() != null) && (!tsd.getTeamScore().getTitle().equals(title))) {
                    title = tsd.getTeamScore().getTitle();
                    groupCount++;
                    listGroups.add(title);
                    listChildren.add(new ArrayList<>());
                } else if (tsd.getTeamScore().getTitle() == null) {
                    // The first row with a null title ends grouping, and every row after it is
                    // dropped. Because the first row always either opens a group or breaks,
                    // groupCount is never -1 when a row is added.
                    break;
                }
                //noinspection ConstantConditions
                listChildren.get(groupCount).add(tsd);
            }
        }
        // The adapter is rebuilt on each refresh and also serves as the child click listener.
        listAdapter = new TeamScoresExpandableAdapter(this, listGroups, listChildren);

        expandableList.setAdapter(listAdapter);

        // attach callback to list items
        expandableList.setOnChildClickListener(listAdapter);

        // Set Group expand state callback listeners
        expandableList.setOnGroupExpandListener(new TeamGroupExpandListener(this));
        expandableList.setOnGroupCollapseListener(new TeamGroupCollapseListener(this));

        // Expand groups by default, then restore saved state if any
        if (expandedGroups.size() == 0) {
            for (int i = 0; i < listAdapter.groups.size(); i++) {
                expandableList.expandGroup(i);
            }
        } else {
            for (int i = 0; i < listAdapter.groups.size(); i++) {
                if (expandedGroups.get(i) == 1) {
                    expandableList.expandGroup(i);
                }
            }
        }

        // Apply UI changes
        expandableList.setVisibility(View.VISIBLE);
        // The saved position is reapplied after the list is rebuilt and its groups are expanded.
        expandableList.setSelection(selectedPosition);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so bus events arrive only while a
        // view exists.
        BusUtils.register(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        teamSourceRepository = new TeamSourceRepository(getContext());

        if (getArguments() != null) {
            // Get the meetId
            meetId = getArguments().getLong(ARG_MEET_ID, -1);
            tabType = getArguments().getInt(ARG_MEET_TAB_TYPE, -1);
        }
        if (meetId == -1 || tabType == -1) {
            ActiveLog.e("TeamScoresTabFragment", "Missing argument");
            throw new IllegalArgumentException("Missing argument in TeamScoresTabFragment constructor");
        }

        // With no stored filter, teamFilterEnabled keeps its default of false.
        TrackingFilter trackingFilter = teamSourceRepository.getTrackingFilterByMeet(meetId);
        if (trackingFilter != null) {
            teamFilterEnabled = trackingFilter.isTeamFilterEnabled();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.v3_fragment_team_scores_tab, container, false);
        expandableList = root.findViewById(R.id.list);
        swipeRefresh = root.findViewById(R.id.swipeRefreshLayout);
        // The layout may not contain the swipe layout, so the listener and colours are set only
        // when it is found.
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(this);
            swipeRefresh.setColorScheme(R.color.v3_swipe1,
                    R.color.v3_swipe2, R.color.v3_swipe3, R.color.v3_swipe4);
        }
        return root;
    }

    @Override
    public final void onDestroyView() {
        // Unregisters first and then clears every list listener and the adapter, so no callback
        // reaches a released view.
        BusUtils.unregister(this);
        if (expandableList != null) {
            expandableList.setAdapter((ExpandableListAdapter) null);
            expandableList.setOnChildClickListener(null);
            expandableList.setOnGroupExpandListener(null);
            expandableList.setOnGroupCollapseListener(null);
            expandableList = null;
        }
        listAdapter = null;
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(null);
            swipeRefresh = null;
        }
        super.onDestroyView();
    }

    @Subscribe
    public void onEventMainThread(TeamScoresRefreshedEvent event) {
        if (event != null) {
            // Events for other meets are ignored, because tabs of several meets can be listening
            // on the bus.
            if (event.getMeetId() == meetId) {
                // find the new state of the filter
                teamFilterEnabled = event.getFilter();
                // refresh view
                refreshGroups();
                if (swipeRefresh != null) {
                    // stop the swipe refresh to indicate data has been updated
                    swipeRefresh.setRefreshing(false);
                }
            }
        }
    }

    @Override
    public final void onPause() {
        if (swipeRefresh != null) {
            // The spinner is stopped on pause so it does not stay on while the tab is away.
            swipeRefresh.setRefreshing(false);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Regroups on every resume, so changes made while paused are picked up.
        refreshGroups();
    }

    @Subscribe
    public void onEventMainThread(BooleanHolder event) {
        // Only redraws the current rows without querying the repository again; this does nothing
        // before the first refreshGroups.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }
}
