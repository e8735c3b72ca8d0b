/*
 * Lists the teams of a meet, with search, a favorite-team filter and fast scroll. syncTeams asks
 * TeamSourceRepository to sync the meet's teams, and on completion refreshMeetName sets the meet
 * title, reloads the list, adjusts the filter and restores the list state; a result code 3 for the
 * getTeamsForMeet action does the same. loadTeams reads the teams by meet, filter flags and
 * current query, and reuses the adapter while the list still holds it. searchFocused, set from the
 * search view's focus changes, decides whether typed text changes the query.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.meet.ui.FastScrollEnabler;
import app.meet.ui.TeamListAdapter;
import app.valneria.CacheTableSixteen;
import app.util.BusUtils;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.data.source.team.TeamSourceRepository;
import com.pelvivio.aps.meetmobile.events.FetchMeetProductEvent;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.logger.ActiveLog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class TeamLandingFragment extends SyncDataFragment implements CompoundButton.OnCheckedChangeListener, SearchView.OnQueryTextListener, View.OnClickListener, View.OnFocusChangeListener {

    private static final String LOG_TAG = "TeamLandingFragment";

    /**
     * onQueryTextChange applies text only while this is true.
     */
    public boolean searchFocused = false;

    public static TeamLandingFragment newInstance(long meetId) {
        TeamLandingFragment f = new TeamLandingFragment();
        // Only the meet id is set; no bundle of this fragment's own is passed.
        f.setMeetIdArgs(null, meetId);
        return f;
    }

    @Override
    public final int getMenuResId() {
        return R.menu.meet_search_filter_share;
    }


    /**
     * Search text, null until text is entered; null or empty gives the default teams title.
     */
    public String query;
    public ListView lv;
    /**
     * Reused by loadTeams for as long as it is still the list's adapter.
     */
    public TeamListAdapter teamAdapter;
    public MenuItem searchMenuItem;
    public TeamSourceRepository teamSourceRepo;


    public TeamLandingFragment() {
        logTag = LOG_TAG;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        teamSourceRepo = new TeamSourceRepository(getContext());
        return inflater.inflate(R.layout.v3_fragment_team_landing, container, false);
    }

    @Override
    public final void addSyncTasks() {
        syncTeams(true);
    }

    @Override
    public final void onSyncStart() {
        syncTeams(false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lv = getView().findViewById(R.id.listViewTeams);
        TextView emptyTextView = getView().findViewById(R.id.teamLandingEmptyListView);
        // The empty text view shows while the adapter has no teams.
        lv.setEmptyView(emptyTextView);

        // Base-class field used when list state is saved and restored.
        listView = lv;

        Toolbar toolbar = view.findViewById(R.id.top_bar);

        // Locate the menu item for search
        searchMenuItem = toolbar.getMenu().findItem(R.id.action_search);

        Activity activity = getActivity();
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        // Without an action view no search listeners are attached and the rest of setup is
        // skipped.
        if (searchView == null) {
            ActiveLog.e(LOG_TAG, "SearchView not found");
            return;
        }

        // The search configuration comes from the hosting activity's searchable metadata.
        SearchableInfo info = searchManager.getSearchableInfo(activity.getComponentName());

        searchView.setSearchableInfo(info);

        searchView.setIconifiedByDefault(true);

        searchView.setOnQueryTextListener(this);

        searchView.setOnSearchClickListener(this);

        searchView.setOnQueryTextFocusChangeListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Only clicks from the search view itself request focus.
        if (!(v instanceof SearchView)) return;

        // User clicked search icon prior
        v.requestFocus();
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {

        super.onReceiveResult(resultCode, resultData);

        if (resultCode == 3) {
            final SyncServiceCommand.Action action = resultData.getParcelable("EXTRA_RESULT_ACTION");

            if (isResumed() && action != null && "getTeamsForMeet".equals(action.name)) {
                refreshMeetName();
            }
        }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Recorded before anything else, so that onQueryTextChange sees the new focus state.
        if (!(v instanceof SearchView)) return;
        searchFocused = hasFocus;
        if (searchMenuItem == null) return;

        // focused
        if (hasFocus) {
            // On focus, if the shown text differs from the stored query (null counts as empty),
            // the stored query is put back and the field loses focus. For example, stored "abc"
            // and shown "ab" restores "abc".
            SearchView searchView = (SearchView) searchMenuItem.getActionView();
            String q = this.query;

            if (q == null) {
                q = "";
            }

            CharSequence currentQuery = searchView.getQuery();
            String current = currentQuery != null ? currentQuery.toString() : "";

            if (!q.equals(current)) {
                searchView.setQuery(this.query, false);
                searchView.clearFocus();
            }
        } else {
            // Losing focus collapses the search item.
            searchMenuItem.collapseActionView();
        }


    }

    /**
     * Runs after a teams sync. It stops the refresh indicator, sets the meet name when both the
     * view and the meet exist, then reloads the teams, the filter state and the saved list
     * position. It is skipped when the fragment is not attached.
     */
    public final void refreshMeetName() {
        if (!isAdded()) {
            return;
        }

        stopRefresh();
        Meet meet = teamSourceRepo.getMeetById(meetId);
        if (getView() != null && meet != null) {
            TextView textView = getView().findViewById(R.id.textViewMeetName);
            if (textView != null) {
                textView.setText(meet.getName());
            }
        }

        loadTeams(false);

        updateFilterState();

        restoreListState();
    }

    public final void syncTeams(boolean offline) {
        // A second call while a refresh is running does nothing.
        if (refreshing) {
            return;
        }

        startRefresh();

        // Inverts offline for the repository's flag. Errors call onSyncError and are logged, and
        // completion calls refreshMeetName on the main thread.
        teamSourceRepo.syncTeamsByMeet(meetId, !offline)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                        }, error -> {
                            onSyncError();
                            ActiveLog.e(LOG_TAG, "sync teams data err", (Throwable) error);
                        },
                        this::refreshMeetName
                );

    }

    public final void updateFilterState() {
        // Offers team favorites and not swimmer favorites, the reverse of the team details screen.
        favoriteFilter.setFavSwimmerAvailable(false);
        favoriteFilter.setFavTeamAvailable(true);

        //if there are not favorite swimmers, turn off the filter
        if (!hasTrackedSwimmers() && favoriteFilter.favSwimmersCheckBox.isChecked()) {
            favoriteFilter.setFavSwimmersOn(false);
            ContentResolver contentResolver = getActivity().getContentResolver();
            ContentValues cv = new ContentValues();
            cv.put("swimmerFilterEnabled", false);
            // Also stores the disabled swimmer filter for this meet through the content resolver.
            contentResolver.update(CacheTableSixteen.CONTENT_URI, cv, "meetId=?", new String[]{String.valueOf(meetId)});
        }
    }

    public final void loadTeams(boolean reloadFromSource) {
        lv.setItemsCanFocus(false);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv.setItemsCanFocus(true);
        lv.setFocusable(true);
        lv.setFocusableInTouchMode(true);
        lv.setClickable(true);
        List<Team> teams = teamSourceRepo.getTeamsByMeet(meetId, favoriteFilter.teamsAvailable, favoriteFilter.favTeamsCheckBox.isChecked(), query);

        // Fast scroll and the scrolling cache are off while the adapter's data changes and are
        // turned back on after it.
        lv.setFastScrollEnabled(false);
        lv.setScrollingCacheEnabled(false);

        // use the cached adapter if possible, otherwise create a new one
        if (teamAdapter == null || teamAdapter != lv.getAdapter()) {
            teamAdapter = new TeamListAdapter(this, teams);
            lv.setAdapter(teamAdapter);
            lv.setOnItemClickListener(teamAdapter);
            teamAdapter.notifyDataSetInvalidated();
        } else {
            teamAdapter.teams = teams;
            teamAdapter.buildSections();
            if (reloadFromSource) {
                teamAdapter.notifyDataSetChanged();
            } else {
                teamAdapter.notifyDataSetInvalidated();
            }
        }

        lv.setFastScrollEnabled(true);
        lv.setScrollingCacheEnabled(true);
        FastScrollEnabler fse = null;
        // Either reflection exception is logged, and no scroll listener is set here.
        try {
            fse = new FastScrollEnabler(this, lv, 1);
        } catch (NoSuchFieldException nsfe) {
            ActiveLog.w(LOG_TAG, "Could not find required fields for fast scroll detection!", nsfe);
        } catch (IllegalAccessException iac) {
            ActiveLog.w(LOG_TAG, "Could not find required fields for fast scroll detection!", iac);
        }

        if (fse != null) {
            lv.setOnScrollListener(fse);
        }

        // State is restored under key 0, since this screen has no tabs.
        restoreScrollState(lv, 0);

        List<Team> teams2 = teamSourceRepo.getTeamsByMeet(meetId);
        // refreshIfEmpty gets the meet's full team list, not the one filtered by favorites or
        // query.
        refreshIfEmpty(teams2);
    }

    @Override
    public final boolean onQueryTextSubmit(String newText) {
        // Text equal to the stored query skips the reload; in both cases the search loses focus
        // and collapses through onFocusChange.
        if (!newText.equals(this.query)) {
            onQueryTextChange(newText);
        }

        if (searchMenuItem != null) {
            onFocusChange(searchMenuItem.getActionView(), false);
        }

        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Text is applied only while the field has focus, and the title shows the query, or the
        // default title when it is empty. Returning false leaves the search view's default
        // handling in place.
        if (searchFocused) {
            query = newText;
            loadTeams(false);
            setTitle2(TextUtils.isEmpty(query) ? getString(R.string.meet_program_teams) : query);
        }
        return false;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reloads only when saveFilters returns true.
        if (saveFilters(meetId)) {
            loadTeams(false);
        }

        // if user hit favorite filter, let's force to "update" favorite team through sync
        if (isChecked && meetId != -1) {
            // Checking a box while a meet id is set also syncs the favorite teams and reloads the
            // list when that finishes; errors are only logged.
            teamSourceRepo.syncFavorTeamsByMeet(meetId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                            }, error -> ActiveLog.e(LOG_TAG, "sync favor teams err", (Throwable) error),
                            () -> loadTeams(false)
                    );

        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered while resumed; the title shows the query when one is set.
        BusUtils.eventBus.register(this);
        setTitle2(TextUtils.isEmpty(query) ? getString(R.string.meet_program_teams) : query);
    }

    @Override
    public final void onPause() {

        // Before pausing, turns off fast scroll and treats the search field as unfocused, which
        // collapses the search item.
        lv.setFastScrollEnabled(false);
        lv.setScrollingCacheEnabled(false);
        if (searchMenuItem != null) {
            View view = searchMenuItem.getActionView();
            this.onFocusChange(view, false);
        }

        super.onPause();
        BusUtils.eventBus.unregister(this);
    }

    /**
     * Hides the swimmer filter, applies the tracking filters, makes this fragment the team
     * checkbox listener and reloads the teams. A meet id of -1 is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchMeetProductEvent(FetchMeetProductEvent event) {
        ActiveLog.d(LOG_TAG, "TeamLandingFragment onFetchMeetProductEvent called " + getClass().getSimpleName());

        if (favoriteFilter != null) {
            favoriteFilter.setFavSwimmerAvailable(false);
            applyTrackingFilters();
            favoriteFilter.setFavTeamOnCheckedChangeListener(this);
        }
        if (meetId == -1) {
            ActiveLog.e(LOG_TAG, "missing essential domain object, finish it.");
        }
        loadTeams(false);
    }
}
