/*
 * Shows the teams of the current meet as a list grouped under initial-letter section headers, with
 * search, a favorites-only filter and a favorite checkbox on each team row. syncTeams asks
 * TeamSourceRepository to sync the meet's teams; on completion reloadTeams ends the refresh and
 * calls populateList, which reads the filtered teams from the repository and hands them to
 * TeamAdapter. A sync-service result for the getTeamsForMeet command also leads to reloadTeams.
 * TeamAdapter expands the team list with header rows in rebuildSections and keeps the maps that
 * its SectionIndexer methods and getItemViewType share. Search text and filter changes re-run
 * populateList, and checkbox clicks store favorites through TeamRepository.
 */
package com.pelvivio.aps.meetmobile.v2.team;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.data.source.favorite.TeamRepository;
import com.pelvivio.aps.meetmobile.data.source.team.TeamSourceRepository;
import com.pelvivio.aps.meetmobile.lib.storage.db.DbContract;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.v2.common.view.SyncDataActivity;
import com.pelvivio.aps.meetmobile.widget.FastScrollListener;
import com.pelvivio.logger.ActiveLog;

import strings.StringHelper;

import dialog.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements the search, filter-switch, click and focus listener interfaces, so these events reach
 * the activity and feed populateList through the shared searchQuery, searchFocused and filter
 * state.
 */
public class TeamLandingActivity extends SyncDataActivity implements SearchView.OnQueryTextListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = "TeamLandingActivity";
    private static final int DEFAULT_POSITION = 0;

    public ListView teamListView;


    /**
     * Reads and syncs the meet's teams; populateList, reloadTeams and syncTeams all depend on it
     * being created in onCreate.
     */
    public TeamSourceRepository teamRepository;

    // Set when the search view gains or loses focus
    public boolean searchFocused = false;

    // Current search filter text
    public String searchQuery;
    /**
     * Kept so that populateList can reuse the adapter for as long as it is still the one attached
     * to the list.
     */
    public TeamAdapter teamAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.v3_fragment_team_landing;
    }

    @Override
    public final void onPrepareData() {
            // Starts the first sync without forcing it; prepareRefreshCommand is the forcing path.
            syncTeams(false);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamRepository = new TeamSourceRepository(this);
            teamListView = (ListView)findViewById(R.id.listViewTeams);

            final TextView emptyListView = (TextView)findViewById(R.id.teamLandingEmptyListView);
            // ListView shows this view by itself whenever the adapter has zero rows, for example
            // when the search matches no team.
            teamListView.setEmptyView(emptyListView);

            // Also stored in the inherited listView field, so base-class code that uses listView
            // works on the team list.
            listView = teamListView;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        /*
         * Only focus changes of the search view are tracked, so that query changes
         * are applied only while the user is typing in it.
         */
        if (v instanceof SearchView) {
            searchFocused = hasFocus;
        }
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // saveFilters reports whether the stored filter for this meet changed, and the list is
        // rebuilt only then, so a toggle that leaves the stored filter as it was does not reload
        // the list.
        boolean filtersChanged = saveFilters(meetId);
        if (filtersChanged) {
            populateList(false);
        }
        // When the switch is turned on for a known meet, a favorite-team sync is started; its
        // result, error and completion are all ignored, so the list shown is the one just built
        // from local data.
        if (isChecked &&
                meetId != -1 ) {// save favorite teams

            teamRepository.syncFavorTeamsByMeet(meetId)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    isFavored -> {

                    }, error -> {

                    }, () -> {

                    }
            );
        }
    }

    @Override
    public void onClick(final View v) {
        // Clicking the search view gives it focus, so that onFocusChange can mark it as focused
        // and typed text starts filtering.
        if (!(v instanceof SearchView)) {
            return;
        }
        v.requestFocus();
    }

    @Override
    public final boolean onQueryTextChange(final String newText) {
        // Changes arriving while searchFocused is false are dropped, and searchQuery keeps its
        // previous value.
        if (searchFocused) {
            searchQuery = newText;
            populateList(false);
        }
        // Returning false leaves the default SearchView handling in place.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(final String query) {
        // A submit with the same text as the current filter is not reapplied; different text goes
        // through onQueryTextChange, which still requires searchFocused to be true.
        if (!query.equals(searchQuery)) {
            onQueryTextChange(query);
        }
        return true;
    }

    @Override
    public final void onPause() {
        // Fast scroll and the scrolling cache are switched off while paused; populateList switches
        // them back on the next time it runs.
        teamListView.setFastScrollEnabled(false);
        teamListView.setScrollingCacheEnabled(false);
        super.onPause();
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // Only result code 3 is handled; any other code stops after the base-class handling.
        if (resultCode != 3) {
            return;
        }

        SyncServiceCommand.Action performedAction = resultData.getParcelable("EXTRA_RESULT_ACTION");
        // Teams are reloaded only while the activity is resumed and only for the getTeamsForMeet
        // command, so results of other sync commands are ignored here.
        if (resumed && performedAction != null) {
            if ("getTeamsForMeet".equals(performedAction.command)) {
                reloadTeams();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // favoriteFilter may be null at this point; when it is set, the swimmer filter is hidden,
        // refreshFilterState runs, and this activity becomes the favorite-team listener, which
        // routes switch changes to onCheckedChanged.
        if (favoriteFilter != null) {
            favoriteFilter.setFavSwimmerAvailable(false);
            refreshFilterState();
            favoriteFilter.setFavTeamOnCheckedChangeListener(this);
        }

        // -1 marks a missing meet id; the activity closes because every repository call here is
        // keyed by meetId.
        if (meetId == -1L) {
            ActiveLog.e(TAG, "missing essential domain object, finish it.");
            finish();
        }
    }

    @Override
    public final void prepareRefreshCommand() {
            // Pull-to-refresh path, which forces the sync, unlike onPrepareData.
            syncTeams(true);
    }

    /**
     * Called from reloadTeams after the list has been built; it expects favoriteFilter to be set.
     */
    public final void loadFavoriteSettings(){
        favoriteFilter.setFavSwimmerAvailable(false);
        favoriteFilter.setFavTeamAvailable(true);

        /*
			The team tab has no favorite swimmers, so when no swimmer is tracked the
			favorite swimmer filter is switched off and the change is stored for this meet.
		*/
        if (!hasTrackedSwimmers() && favoriteFilter.isSwimmerFilterEnabled()) {
            // The switch is turned off in the UI first, then every filter row whose meetId matches
            // is updated, so the view and the stored value agree.
            favoriteFilter.setFavSwimmersOn(false);
            final ContentValues values = new ContentValues();
            values.put("swimmerFilterEnabled", Boolean.FALSE);
            getContentResolver().update(DbContract.FilterContract.CONTENT_URI, values, "meetId=?", new String[]{String.valueOf(meetId)});

        }
    }

    /**
     * When the adapter is reused, forceUIRefresh chooses notifyDataSetChanged over
     * notifyDataSetInvalidated; reloadTeams and the filter and search handlers all pass false.
     */
    public final void populateList(boolean forceUIRefresh) {
        // May need to recreate the views since something was invalidated
        teamListView.setItemsCanFocus(false);
        teamListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        teamListView.setItemsCanFocus(true);
        teamListView.setFocusable(true);
        teamListView.setFocusableInTouchMode(true);
        teamListView.setClickable(true);

        // Filtered query: sort mode and favorites-only come from favoriteFilter, and searchQuery
        // stays null until the user first types while the search view is focused.
        List<Team> mTeams = teamRepository.getTeamsByMeet(meetId,favoriteFilter.sortMode,favoriteFilter.isFavoriteOnly(),searchQuery);

        // Fast scroll and the scrolling cache are off while the adapter data is swapped, and are
        // turned back on afterwards.
        teamListView.setFastScrollEnabled(false);
        teamListView.setScrollingCacheEnabled(false);
        // The adapter is reused only if it is still the one attached to the list; otherwise a
        // fresh one is created and also wired up as the item click listener.
        if (teamAdapter != null && teamAdapter == teamListView.getAdapter()) {
            // Adapter exists, so just update its list and refresh the displays
            teamAdapter.teams = mTeams;
            // teams must hold the plain repository list when rebuildSections runs, because it
            // replaces teams with the list that includes header rows; running it again on that
            // list would add the headers a second time.
            teamAdapter.rebuildSections();
            if (forceUIRefresh) {
                teamAdapter.notifyDataSetChanged();
            } else {
                teamAdapter.notifyDataSetInvalidated();
            }
        } else {
            // The constructor runs rebuildSections itself, so the new adapter starts with header
            // rows in place.
            teamAdapter = new TeamAdapter(LayoutInflater.from(this), mTeams);
            teamListView.setAdapter(teamAdapter);
            teamListView.setOnItemClickListener(teamAdapter);
            teamAdapter.notifyDataSetInvalidated();
        }
        teamListView.setFastScrollEnabled(true);
        teamListView.setScrollingCacheEnabled(true);

        // Create fast scroll listener
        FastScrollListener scrollListener = null;
        try {
            // FastScrollListener's constructor can throw reflection exceptions; in that case the
            // list gets no scroll listener, and swipe refresh is not tied to fast scrolling.
            scrollListener = new FastScrollListener(teamListView) {

                @Override
                public final void onFastScrollStop() {
                }

                @Override
                public final void onFastScrollStateChanged(final FastScrollState scrollState) {
                    // Swipe refresh is disabled while the fast-scroll thumb is being dragged, so
                    // the drag gesture cannot also start a pull-to-refresh.
                    swipeRefreshLayout.setEnabled(scrollState != FastScrollState.DRAGGING);
                }
            };
        } catch (NoSuchFieldException e) {
            ActiveLog.w(TAG, "Could not find required fields for fast scroll detection!", e);
        } catch (IllegalAccessException e) {
            ActiveLog.w(TAG, "Could not find required fields for fast scroll detection!", e);
        }

        if (scrollListener != null) {
            teamListView.setOnScrollListener(scrollListener);
        }

        restoreListState(teamListView, DEFAULT_POSITION);

        // The empty state is decided from the meet's team list fetched without the sort, favorites
        // or search arguments, not from the filtered list shown above.
        List<Team> teams = teamRepository.getTeamsByMeet(meetId);
        handleEmptyList(teams);
    }
    public final void reloadTeams() {
        // Ends the refresh first, then shows the stored refresh date, rebuilds the list, applies
        // the favorite settings, and restores the scroll position last, once the list has rows to
        // scroll to.
        endRefresh();

        setLastUpdatedText(teamRepository.getTeamsRefreshDateById(meetId));

        populateList(false);
        loadFavoriteSettings();
        restoreScrollPosition();
    }
    /**
     * Syncs the teams of the meet; the repository receives the inverse of forceRefresh.
     */
    public final void syncTeams(boolean forceRefresh) {
        // While a refresh is running, a second sync is not started, so a pull-to-refresh during
        // the initial load is dropped.
        if (refreshing) {
            return;
        }
        beginRefresh();
        // Each loaded item is ignored; the UI is rebuilt once, on completion, via reloadTeams, and
        // errors go to handleError.
        teamRepository.syncTeamsByMeet(meetId,!forceRefresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadedTeams -> {

                }, error -> {
                    handleError(error);
                }, () -> {
                    reloadTeams();
                });
    }

    /**
     * Adapter over a team list that rebuildSections expands with header rows: the first team of
     * each initial appears twice, first as the header row and then as a normal row, so list
     * positions index the expanded list directly.
     */
    public final class TeamAdapter extends BaseAdapter implements SectionIndexer, AdapterView.OnItemClickListener,
            View.OnClickListener {
        /* mSectionToPosition maps a section index to the list position of its header;
           mPositionToSection maps every list position to its section index. */
        public final TreeMap mSectionToPosition;
        public final HashMap mPositionToSection;
        public final HashSet headerPositions;

        /**
         * Holds the expanded list after rebuildSections; getCount, getItem and getItemId all index
         * into it.
         */
        public List<Team> teams;
        /**
         * Progress dialog of the latest favorite change; a new click dismisses the previous dialog
         * before showing its own.
         */
        public Dialog progressDialog;
        public final LayoutInflater inflater;
        /**
         * Favorite store, separate from the activity's TeamSourceRepository; getView reads
         * favorite state from it and onClick writes to it.
         */
        public final TeamRepository teamRepository;
        /**
         * One label per section, indexed by section number.
         */
        public String[] mSections;
        private final static int DEFAULT_INDEX = 0;

        public TeamAdapter(LayoutInflater inflater, List<Team> teams) {
            this.teams = teams;
            this.inflater = inflater;
            teamRepository = new TeamRepository();

            mSectionToPosition = new TreeMap<Integer, Integer>();
            mPositionToSection = new HashMap<Integer, Integer>();
            headerPositions = new HashSet();
            rebuildSections();
        }

        @Override
        public final boolean areAllItemsEnabled() {
            return true;
        }

        /**
         * Binds either a section header or a team row
         */
        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            // Header rows and team rows use separate layouts; with two view types, ListView hands
            // back only a recycled view of the same type.
            switch (getItemViewType(position)) {
                case 0:
                    if (view == null) {
                        view = inflater.inflate(R.layout.section_header_layout, parent, false);
                    }
                    final TextView tvTitle = (TextView) view.findViewById(R.id.textViewSectionHeader);
                    // Set title of section
                    tvTitle.setText(mSections[getSectionForPosition(position)]);
                    break;

                case 1:
                    if (view == null) {
                        view = inflater.inflate(R.layout.team_list_item_layout, null);
                    }
                    final Team team = (Team) getItem(position);
                    if (team != null) {
                        ((TextView) view.findViewById(R.id.textViewTeamListItemName)).setText(team.getName());
                        ((TextView) view.findViewById(R.id.textViewTeamListItemDetails)).setText(team.getDetails());

                        // The listener and tag are set on every bind because rows are recycled;
                        // onClick reads the team back from the tag.
                        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBoxFavorite);
                        checkBox.setOnClickListener(this);
                        checkBox.setChecked(teamRepository.isFavor(team));
                        checkBox.setTag(team);
                        // For unattached teams the checkbox keeps its space but is hidden, so
                        // those teams cannot be marked as favorite.
                        checkBox.setVisibility(team.isUnattached() ? View.INVISIBLE : View.VISIBLE);

                    }
                    break;
            }

            return view;
        }

        @Override
        /**
         * Returns the list position of the header of the given section.
         */
        public final int getPositionForSection(int section) {
            ActiveLog.d(TAG, "getPositionForSection: section = " + section + ", mSectionToPosition = " + mSectionToPosition.size());
            // Example: with sections A at position 0 and B at position 3, section 1 returns 3, and
            // section 5 falls back to section 1 and also returns 3.
            if (section == DEFAULT_INDEX || section < mSectionToPosition.size()) {
                return (Integer) mSectionToPosition.get(section);
            } else {
                // Out-of-range sections fall back to the last section.
                return (Integer) mSectionToPosition.get(mSectionToPosition.size() - 1);
            }
        }

        @Override
        /**
         * Returns the section index that the given list position belongs to.
         */
        public final int getSectionForPosition(int position) {
            ActiveLog.d(TAG, "getSectionForPosition: position = " + position + ", mPositionToSection = " + mPositionToSection.size());
            // Example: for the expanded list [Alpha, Alpha, Apex, Bravo, Bravo], positions 0 to 2
            // map to section 0, and positions 3 and 4 map to section 1.
            if (position == DEFAULT_INDEX || position < mPositionToSection.size()) {
                return (Integer) mPositionToSection.get(position);
            } else {
                // Out-of-range positions fall back to the last mapped position.
                return (Integer) mPositionToSection.get(mPositionToSection.size() - 1);
            }
        }


        @Override
        public final Object[] getSections() {
            return mSections;
        }

        @Override
        public final boolean isEnabled(int position) {
            // Header rows are disabled, so tapping one does not open team details.
            return getItemViewType(position) != 0;
        }

        @Override
        public final int getViewTypeCount() {
            return 2;
        }

        @Override
        public final int getItemViewType(int position) {
            // A row is a header exactly when it sits at the header position of its own section:
            // position 3 maps to section 1, whose header is at 3, so it is type 0; position 4 maps
            // to the same section and is type 1.
            if (position == getPositionForSection(getSectionForPosition(position))) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public final int getCount() {
            // Includes header rows, since teams is the expanded list.
            return teams.size();
        }

        @Override
        public final Object getItem(int position) {
            return teams.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // A header row returns the id of the team it was copied from.
            return teams.get(position).getId();
        }

        /**
         * Example, if isSameText treats equal initials as the same: Alpha, Apex, Bravo become
         * [Alpha, Alpha, Apex, Bravo, Bravo], with mSectionToPosition {0→0, 1→3},
         * mPositionToSection {0→0, 1→0, 2→0, 3→1, 4→1} and mSections [A, B].
         */
        public final void rebuildSections() {
            mSectionToPosition.clear();
            mPositionToSection.clear();
            headerPositions.clear();

            // mPrev starts as "!" and mSectionNumber at -1, so the first initial that differs from
            // "!" opens section 0.
            String mPrev = "!";
            int mSectionNumber = -1;

            String mSectionText = "";
            final ArrayList<Team> teamsWithSectionHeaders = new ArrayList<Team>();
            final ArrayList<String> nameInitials = new ArrayList<String>();

            // Create positions for section headers
            for (Team team : teams) {

                // Teams with an empty name are logged and left out entirely, since taking the
                // first character needs at least one.
                if(team.getName().isEmpty()){
                    ActiveLog.e(TAG, "A team with empty name");
                    continue;
                }
                final String name = team.getName().substring(0, 1).toUpperCase();
                // A new initial opens a section: the team is recorded in all three maps at the
                // current size and added once as the header row, then added again below as its
                // normal row.
                if (!StringHelper.isSameText(name, mPrev)) {
                    mSectionText += name;
                    mSectionNumber += 1;
                    headerPositions.add(teamsWithSectionHeaders.size());
                    mSectionToPosition.put(mSectionNumber, teamsWithSectionHeaders.size());
                    mPositionToSection.put(teamsWithSectionHeaders.size(), mSectionNumber);
                    nameInitials.add(name);
                    teamsWithSectionHeaders.add(team);
                    mPrev = name;
                }
                // Every team, whether or not it opened a section, gets a normal row mapped to the
                // current section.
                mPositionToSection.put(teamsWithSectionHeaders.size(), mSectionNumber);
                nameInitials.add(name);
                teamsWithSectionHeaders.add(team);
            }

            // Replaces teams with the expanded list; mSections gets one entry per character of
            // mSectionText.
            teams = teamsWithSectionHeaders;
            mSections = new String[mSectionText.length()];
            // One section label per initial letter
            for (int i = 0; i < mSectionText.length(); i++) {
                mSections[i] = Character.toString(mSectionText.charAt(i));
            }
        }

        @Override
        public final void onClick(final View v) {
            final Team team = (Team) v.getTag();
            if (team == null) {
                return;
            }

            final long teamId = team.getId();
            final CheckBox checkBox = (CheckBox) v;
            // The checkbox has already toggled when the click listener runs, so isChecked is the
            // new state to store.
            final boolean isFavor = checkBox.isChecked();
            final Context context = v.getContext();

            // Any earlier progress dialog is dismissed, so progressDialog only ever tracks one.
            DialogHelper.dismiss(progressDialog);
            progressDialog = DialogHelper.showProgress(context, false);

            final UniqueTeam highlightTeam = new UniqueTeam(team);
            // The setChecked call in the error path does not fire this click listener, so
            // reverting starts no second save; on completion, only the dialog is dismissed.
            teamRepository.setTeamFavor(highlightTeam,isFavor)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(highlighted->{

            },error->{
                    // Revert the checkbox when saving fails
                    DialogHelper.dismiss(progressDialog);
                    checkBox.setChecked(!isFavor);
            },()->{
                    DialogHelper.dismiss(progressDialog);
            });

        }

        @Override
        public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
            final Context context = adapterView.getContext();

            // The intent carries the activity's meet id and the row id, which getItemId sets to
            // the team's id; it names only an action, so the target activity is resolved from that
            // action.
            final long meetId = TeamLandingActivity.this.meetId;

            final Intent launchIntent = new Intent();
            launchIntent.putExtra("ARGS_MEET_ID", meetId);
            launchIntent.putExtra("ARGS_TEAM_ID", id);
                    launchIntent.setAction("com.pelvivio.aps.mmo.team_details");
                    context.startActivity(launchIntent);
        }
    }
}
