/*
 * Lists the teams of the current meet, with search and a tracked-teams toggle. onResume shows the
 * meet name from meetId, which comes from the superclass, then rebuilds the team list and sets the
 * bottom bar to show only the team toggle. The list is filtered by a prefix search on name or
 * abbreviation and, when the toggle is on, by tracked teams. Search text enters through the static
 * onSearchQueryChanged, and Back collapses an open search before leaving the screen. Sync asks for
 * "getTeamsForMeet" on this meet, and only that action's completion reloads the screen.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Meet;
import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.storage.FilterSettings;
import com.pelvivio.aps.meetmobile.storage.MeetQueries;
import com.pelvivio.aps.meetmobile.storage.QueryBuilder;
import com.pelvivio.aps.meetmobile.sync.SyncRequest;
import com.pelvivio.aps.meetmobile.widget.ActionBarButtonConfig;
import com.pelvivio.aps.meetmobile.widget.MeetMobileActionBar;
import com.pelvivio.aps.meetmobile.widget.MeetMobileBottomBar;
import com.pelvivio.aps.meetmobile.widget.SearchActionItem;

import java.util.ArrayList;
import java.util.List;

public class TeamLandingActivity extends SyncDataActivity implements CompoundButton.OnCheckedChangeListener {
    static final String logTag4 = TeamLandingActivity.class.getSimpleName();
    MeetMobileActionBar actionBar;
    /**
     * Holds the trimmed search text; it stays null until a search is applied, and null means no
     * filter.
     */
    String searchQuery;
    private TeamListAdapter teamAdapter;
    private ListView teamList;
    private MeetMobileBottomBar bottomBar;
    SearchActionItem searchItem;

    /*
     * Applies a new search text: updates the title and reloads the team list.
     */
    static void onSearchQueryChanged(TeamLandingActivity activity, String query) {
        // Whitespace-only text trims to empty and restores the default title. The title shows the
        // search item's untrimmed query, while the filter uses the trimmed text.
        activity.searchQuery = query.trim();
        if ("".equals(activity.searchQuery)) {
            activity.actionBar.setTitle(R.string.action_bar_title_teams);
        } else {
            activity.actionBar.setTitle(activity.searchItem.getQuery());
        }
        activity.updateLoadingState();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_list_layout);
        actionBar = (MeetMobileActionBar)findViewById(R.id.actionBar);
        actionBar.setTitle(R.string.action_bar_title_teams);
        
        searchItem = new SearchActionItem(this);
        searchItem.setIcon(R.drawable.icon_actionbar_search);
        searchItem.setOnExpandListener(new SearchExpandListener(this));
        searchItem.setOnQueryListener(new SearchQueryListener(this));
        searchItem.setOnCloseListener(new SearchCloseListener(this));
        
        ActionBarButtonConfig homeButton = new ActionBarButtonConfig();
        homeButton.setIcon(R.drawable.icon_home);
        homeButton.setOnClickListener(new TeamLandingHomeListener(this));
        
        // The search item is added before the home button.
        actionBar.addSearchItem(searchItem);
        actionBar.addButton(homeButton);
        
        bottomBar = (MeetMobileBottomBar)findViewById(R.id.bottomBar);
        setBottomBar(bottomBar);
        teamList = (ListView)findViewById(R.id.listViewTeams);
        // The list shows this view when the adapter holds no teams.
        teamList.setEmptyView(findViewById(R.id.teamLandingEmptyListView));
        bottomBar.setFavCheckedListener(this);
        bottomBar.setTeamCheckedListener(this);
        registerListState(teamList, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.setQuery(MeetQueries.byId(String.valueOf(meetId)));
        Cursor cursor = queryCursor(queryBuilder);
        if (cursor.moveToFirst()) {
            Meet meet = new Meet(cursor);
            TextView meetName = (TextView)findViewById(R.id.textViewMeetName);
            meetName.setText(meet.getName());
        } else {
            finish();
        }
        cursor.close();
        updateLoadingState();
        startSyncIfStale();
        restoreListStates(); 
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }

    @Override
	public final void onSyncStatus(int status, Bundle data) {
        super.onSyncStatus(status, data);
        if (status == 3) {
            // Only the first requested action is checked; a finished {"getTeamsForMeet"} reloads
            // the screen, and other syncs do not.
            String[] actions = data.getStringArray("EXTRA_ACTION_ARRAY");
            if ("getTeamsForMeet".equals(actions[0])) {
                onResume();
            }
        }
    }

    /*
     * Shows the team toggle on this screen; when no team filter is available,
     * a checked team toggle is cleared and stored as disabled.
     */
    final void startSyncIfStale() {
        bottomBar.setFavVisible(false);
        bottomBar.setTeamVisible(true);
        // The write targets the filter row or rows for this meetId.
        if (!hasTeamFilter() && bottomBar.isTeamChecked()) {
            bottomBar.setTeamChecked(false);
            ContentResolver contentResolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("teamFilterEnabled", false);
            contentResolver.update(FilterSettings.CONTENT_URI,
                                   contentValues,
                                   "meetId=?",
                                   new String[] { String.valueOf(meetId) }
            );
        }
    }
    
    final void updateLoadingState() {
    	// These list settings are applied again on every rebuild, before the queries run; items
    	// end up focusable.
    	teamList.setItemsCanFocus(false);
    	teamList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		teamList.setItemsCanFocus(true);
		teamList.setFocusable(true);
		teamList.setFocusableInTouchMode(true);
    	teamList.setClickable(true);
        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.setQuery(MeetQueries.teamsForMeet(String.valueOf(meetId)));
        // This unfiltered query is used only for checkEmptyList, so emptiness is judged on all the
        // meet's teams, not on the searched list.
        Cursor cursor = queryCursor(queryBuilder);
        QueryBuilder queryBuilder2 = new QueryBuilder();
        queryBuilder2.setQuery(MeetQueries.teamsForMeet(String.valueOf(meetId)));
        queryBuilder2.orderBy("name", true);
        // Prefix match on name or abbreviation: "Sha" becomes "Sha%", which matches "Sharks". The
        // same argument is added twice because the clause has two placeholders.
        if(searchQuery != null && !"".equals(searchQuery)){
        	queryBuilder2.addWhere("name LIKE ? OR abbreviation LIKE ?", true);
        	queryBuilder2.addArg(searchQuery + "%");
        	queryBuilder2.addArg(searchQuery + "%");
        }
        // The tracked filter applies only while the team toggle is shown and checked.
        if (bottomBar.isTeamVisible() && bottomBar.isTeamChecked()) {
            queryBuilder2.addWhere("Team.isTracked = ?", true);
            queryBuilder2.addArg("1");
        }
        Cursor cursorList = queryCursor(queryBuilder2);
        // The list is built only if the cursor came back open; both cursors are closed afterwards
        // either way.
        if(!cursorList.isClosed()){
	        Log.i(logTag4, "get " +cursorList.getCount() +" teams for meetId = " + meetId);
	        List<Team> teams = new ArrayList<Team>();
	        if (cursorList.moveToFirst()) {
	            while (!cursorList.isAfterLast()) {
	                Team team = new Team(cursorList);
	                teams.add(team);
	                cursorList.moveToNext();
	            }
	        }
	        // A new adapter is made on each rebuild and also handles item clicks.
	        teamAdapter = new TeamListAdapter(this, teams);
	        teamList.setAdapter(teamAdapter);
	        teamList.setOnItemClickListener(teamAdapter);
	        teamList.setFastScrollEnabled(false);
	        teamList.setFastScrollEnabled(true);
	        checkEmptyList(cursor);
        }
        cursor.close();
        cursorList.close();
    }
    
    @Override
	protected final void putSyncExtras(Intent syncIntent) {
        // Action and id arrays line up by index: one action for this meet's id.
        syncIntent.putExtra("EXTRA_ACTION_ARRAY", new String[] { "getTeamsForMeet" } );
        syncIntent.putExtra("EXTRA_ID_ARRAY", new long[]{ meetId });
    }
    
    @Override
	protected final void collectSyncRequests(List<SyncRequest> syncRequests) {
        syncRequests.add(new SyncRequest(meetId, "getTeamsForMeet"));
    }
    
    @Override
    public void onBackPressed(){
    	if(searchItem.isExpanded()){
    		searchItem.collapse();
    		// After collapsing, the title follows the raw query: the default title if it is empty,
    		// otherwise the query text. An expanded search uses up one Back press without leaving
    		// the screen.
    		if(searchItem.getQuery().length() == 0){   		
    			actionBar.setTitle(R.string.action_bar_title_teams);
    		} else{
    			actionBar.setTitle(searchItem.getQuery());
    		}
    	} else{
    		super.onBackPressed();
    	}
    }

    @Override
	public void onCheckedChanged(CompoundButton btn, boolean checked) {
        // The list is rebuilt only when applyFilters reports true.
        if (applyFilters(meetId, bottomBar)) {
            updateLoadingState();
        }
    }
}
