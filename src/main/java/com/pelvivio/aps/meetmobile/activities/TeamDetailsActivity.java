/*
 * Shows one team's detail screen, with the team name, details, favorite flag and scores above a
 * list of its swimmers. onCreate reads teamId from the launching intent and builds the header, and
 * every later query keys on that id. onResume fills the header from the team and score rows, then
 * rebuilds the swimmer list and adjusts the bottom bar. The favorite toggle writes the team's
 * isTracked flag, and bottom-bar toggles rebuild the list through applyFilters. Sync asks for
 * "getTeamById" on this team, and a sync status of 3 reruns onResume to reload everything.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.data.TeamScore;
import com.pelvivio.aps.meetmobile.storage.FilterSettings;
import com.pelvivio.aps.meetmobile.storage.QueryBuilder;
import com.pelvivio.aps.meetmobile.storage.TeamQueries;
import com.pelvivio.aps.meetmobile.sync.SyncRequest;
import com.pelvivio.aps.meetmobile.widget.ActionBarButtonConfig;
import com.pelvivio.aps.meetmobile.widget.MeetMobileActionBar;
import com.pelvivio.aps.meetmobile.widget.MeetMobileBottomBar;

import java.util.ArrayList;
import java.util.List;

public class TeamDetailsActivity extends SyncDataActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    static final String logTag3 = TeamDetailsActivity.class.getSimpleName();
    private ListView eventList;
    private MeetMobileBottomBar bottomBar;
    private MeetMobileActionBar actionBar;
    private TextView teamNameView;
    private TextView teamDetailsView;
    private CheckedTextView favoriteView;
    private TextView totalScoreView;
    private TextView manScoreView;
    TextView manLabelView;
    private TextView womanScoreView;
    TextView womanLabelView;
    private RelativeLayout scoreLayout;
    private long teamId;
    String teamDetails;
    private RelativeLayout varsityLayout;
    /**
     * Starts at -1 so the first swimmer seen always raises it, and it only ever grows; it records
     * the highest parsed age so far.
     */
    int maxAge = -1;

    /*
     * Switches the score labels to the men/women wording once a swimmer
     * older than 18 is listed.
     */
    static void updateScoreLabels(TeamDetailsActivity activity, Swimmer swimmer) {
        // A non-numeric age is counted as 0, so it can never switch the labels.
        int age;
        try {
            age = Integer.parseInt(swimmer.getAge());
        } catch (NumberFormatException e) {
            age = 0;
        }
        // The labels change only when a new highest age above 18 appears, and nothing sets them
        // back; with ages 12 then 19, the switch happens on 19.
        if (activity.maxAge < age) {
            activity.maxAge = age;
            if (activity.maxAge > 18) {
                activity.manLabelView.setText(R.string.team_score_man_label);
                activity.womanLabelView.setText(R.string.team_score_woman_label);
            }
        }
    }

    @Override
	protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.team_details_layout);
        Bundle extras = getIntent().getExtras();
        // A missing extra yields -1, and any negative id ends the activity.
        teamId = extras.getLong("EXTRA_TEAM_ID", -1);
        if (teamId < 0) {
            Log.e(logTag3, "Team ID missing");
            finish();
        }
        actionBar = (MeetMobileActionBar)findViewById(R.id.actionBar);
        actionBar.setTitle(R.string.action_bar_title_team);
        ActionBarButtonConfig homeButton = new ActionBarButtonConfig();
        homeButton.setIcon(R.drawable.icon_home);
        homeButton.setOnClickListener(new TeamDetailsHomeListener(this));
        actionBar.addButton(homeButton);
        bottomBar = (MeetMobileBottomBar)findViewById(R.id.bottomBar);
        setBottomBar(bottomBar);
        // The header is inflated with no parent and then attached as the list's header view, so
        // these fields point into the list's first row and scroll with the swimmers.
        LinearLayout header = (LinearLayout)getLayoutInflater().inflate(R.layout.team_details_header_layout, null);
        varsityLayout = (RelativeLayout)header.findViewById(R.id.relativeLayoutVarsity);
        scoreLayout = (RelativeLayout)header.findViewById(R.id.relativeLayoutScore);
        teamNameView = (TextView)header.findViewById(R.id.textViewTeamName);
        teamDetailsView = (TextView)header.findViewById(R.id.textViewTeamDetails);
        favoriteView = (CheckedTextView)header.findViewById(R.id.checkedTextViewFavorite);
        totalScoreView = (TextView)header.findViewById(R.id.textViewTotalScore);
        manScoreView = (TextView)header.findViewById(R.id.textViewManScore);
        manLabelView = (TextView)header.findViewById(R.id.textViewManLabel);
        womanScoreView = (TextView)header.findViewById(R.id.textViewWomanScore);
        womanLabelView = (TextView)header.findViewById(R.id.textViewWomanLabel);
        eventList = (ListView)findViewById(R.id.listViewEvents);
        eventList.addHeaderView(header);
        
        // Paired with restoreListStates, which runs at the end of onResume after the list has been
        // rebuilt.
        registerListState(eventList, true);
        
        // Both bottom-bar toggles go to onCheckedChanged.
        bottomBar.setFavCheckedListener(this);
        bottomBar.setTeamCheckedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.setQuery(TeamQueries.byId(String.valueOf(teamId)));
        Cursor cursor = queryCursor(queryBuilder);
        if (cursor.moveToFirst()) {
            Team luckyTeam = new Team(cursor);
            teamNameView.setText(luckyTeam.getName());
            teamDetails = luckyTeam.getDetails();
            teamDetailsView.setText(teamDetails);
            favoriteView.setChecked(luckyTeam.isTracked());
            favoriteView.setOnClickListener(this);
            favoriteView.setTag(luckyTeam.getId());
        } else {
            finish();
        }
        queryBuilder.setQuery(TeamQueries.scoresForTeam(String.valueOf(teamId)));
        Cursor scoreCursor = queryCursor(queryBuilder);
        // The loop below reads from the cursor's current position without moving to the first row
        // itself.
        if (!isCursorEmpty(scoreCursor)) {
            scoreLayout.setVisibility(View.VISIBLE);
            varsityLayout.setVisibility(View.VISIBLE);
            while (!scoreCursor.isAfterLast()) {
                TeamScore teamScore = new TeamScore(scoreCursor);
                // Each row is matched by its gender string; rows with any other gender are
                // ignored, and if a gender repeats the last row wins. Rows COMBINED 120, FEMALE 70
                // and MALE 50 fill all three views.
                if ("COMBINED".equals(teamScore.getGender())) {
                    totalScoreView.setText(String.valueOf(teamScore.getScore()));
                }
                if ("FEMALE".equals(teamScore.getGender())) {
                    womanScoreView.setText(String.valueOf(teamScore.getScore()));
                }
                if ("MALE".equals(teamScore.getGender())) {
                    manScoreView.setText(String.valueOf(teamScore.getScore()));
                }
                scoreCursor.moveToNext();
            }
        } else {
            scoreLayout.setVisibility(View.GONE);
            varsityLayout.setVisibility(View.GONE);
        }
        // Both cursors close only after both have been read.
        cursor.close();
        scoreCursor.close();
        // The list is rebuilt before startSyncIfStale sets the toggle visibility, so this rebuild
        // sees the bar's visibility as it was before this resume.
        updateLoadingState();
        startSyncIfStale();
        restoreListStates();
    }

    /*
     * Shows the favorite toggle on this screen; when no swimmer filter is
     * available, a checked favorite toggle is cleared and stored as disabled.
     */
    final void startSyncIfStale() {
        bottomBar.setFavVisible(true);
        bottomBar.setTeamVisible(false);
        // The write targets the filter row or rows matching meetId, which comes from the
        // superclass.
        if (!hasSwimmerFilter() && bottomBar.isFavChecked()) {
            bottomBar.setFavChecked(false);
            ContentResolver contentResolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("swimmerFilterEnabled", false);
            contentResolver.update(FilterSettings.CONTENT_URI,
                                   contentValues,
                                   "meetId=?",
                                   new String[] { String.valueOf(meetId) }
            );
        }
    }

    final void updateLoadingState() {
        QueryBuilder queryBuilder = new QueryBuilder();
        // This unfiltered swimmer query is used only by checkEmptyList, so emptiness is judged on
        // all the team's swimmers, not on the filtered list.
        queryBuilder.setQuery(TeamQueries.swimmersForTeam(String.valueOf(teamId)));
        Cursor cursor = queryCursor(queryBuilder);
        QueryBuilder listBuilder = new QueryBuilder();
        listBuilder.setQuery(TeamQueries.swimmersForTeam(String.valueOf(teamId)));
        // Swimmers whose first name is exactly "[relay]" or "Unknown" are left out of the list.
        listBuilder.addWhere("Swimmer.firstName <> ?", true);
        listBuilder.addArg("[relay]");
        listBuilder.addWhere("Swimmer.firstName <> ?", true);
        listBuilder.addArg("Unknown");
        // The favorites filter applies only while the toggle is both shown and checked; "1"
        // matches tracked swimmers.
        if (bottomBar.isFavVisible() && bottomBar.isFavChecked()) {
            listBuilder.addWhere("Swimmer.isTracked = ?", true);
            listBuilder.addArg("1");
        }
        // Sorted by last name, with first name breaking ties.
        listBuilder.orderBy("lastName", true);
        listBuilder.orderBy("firstName", true);
        Cursor cursorList = queryCursor(listBuilder);
        // The list is built only if the cursor came back open; the final close calls still run
        // either way.
        if (!cursorList.isClosed()) {
            List<Swimmer> swimmers = new ArrayList<Swimmer>();
            if (cursorList.moveToFirst()) {
                while (!cursorList.isAfterLast()) {
                    Swimmer swimmer = new Swimmer(cursorList);
                    swimmers.add(swimmer);
                    cursorList.moveToNext();
                }
            }
            // A new adapter is made on each rebuild and also serves as the item click listener.
            SwimmerListAdapter eventAdapter = new SwimmerListAdapter(this, swimmers);
            eventList.setAdapter(eventAdapter);
            eventList.setOnItemClickListener(eventAdapter);
            checkEmptyList(cursor);
        }
        cursor.close();
        cursorList.close();
    }
    
    @Override
	protected final void putSyncExtras(Intent syncIntent) {
        // Action and id arrays line up by index: one action for this team's id.
        syncIntent.putExtra("EXTRA_ACTION_ARRAY", new String[] { "getTeamById" } );
        syncIntent.putExtra("EXTRA_ID_ARRAY", new long[]{ teamId });
    }
    
    @Override
	protected final void collectSyncRequests(List<SyncRequest> syncRequests) {
        syncRequests.add(new SyncRequest(teamId, "getTeamById"));
    }
    
    @Override
	public final void onSyncStatus(int status, Bundle data) {
        super.onSyncStatus(status, data);
        // Any sync reaching status 3 reloads the screen by rerunning onResume.
        if (status == 3) {
            onResume();
        }
    }

    @Override
	public void onCheckedChanged(CompoundButton btn, boolean checked) {
        // The list is rebuilt only when applyFilters reports true.
        if (applyFilters(meetId, bottomBar)) {
            updateLoadingState();
        }
    }
    
    @Override
	public void onClick(View v) {
        // The view is toggled first, and that new checked state is what gets stored.
        CheckedTextView faveView = (CheckedTextView) v;
        faveView.toggle();
        ContentResolver contentResolver = getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("isTracked", faveView.isChecked());
        // The row is addressed by teamId appended to the URI; a change count other than 1 is only
        // logged, and the toggle stays flipped.
        int numChanged = contentResolver.update(ContentUris.withAppendedId(
                TeamQueries.CONTENT_URI, teamId), contentValues, null, null);
        if (numChanged != 1) {
            Log.e(logTag3, "Failed updating isTracked for teamId=" + teamId);
        }
    }
}
