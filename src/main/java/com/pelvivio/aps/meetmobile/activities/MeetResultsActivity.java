/*
 * Shows team scores for a meet, filtered by a gender tab and by the bottom bar's favorite and team
 * toggles. onResume shows the meet name, reads the first score row's gender code to decide which
 * tabs appear and which one is checked, and then runs onRefreshComplete. That method queries
 * scores for mGender and groups consecutive rows by team name. It shows an expandable grouped list
 * when there is more than one team and a flat list otherwise. Changing a tab, changing a toggle,
 * or receiving sync status 3 runs the query again.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Meet;
import com.pelvivio.aps.meetmobile.data.rows.ScoreRow;
import com.pelvivio.aps.meetmobile.storage.MeetQueries;
import com.pelvivio.aps.meetmobile.storage.QueryBuilder;
import com.pelvivio.aps.meetmobile.sync.SyncRequest;
import com.pelvivio.aps.meetmobile.widget.ActionBarButtonConfig;
import com.pelvivio.aps.meetmobile.widget.MeetMobileActionBar;
import com.pelvivio.aps.meetmobile.widget.MeetMobileBottomBar;

import java.util.ArrayList;
import java.util.List;

public class MeetResultsActivity extends SyncDataActivity implements CompoundButton.OnCheckedChangeListener, 
RadioGroup.OnCheckedChangeListener{
	
	private static final String TAG6 = MeetResultsActivity.class.getSimpleName();
	private MeetMobileActionBar actionBar;
	private MeetMobileBottomBar bottomBar3;
	private RadioGroup scoreGroup;
	private ListView scoreList;
	private ExpandableListView scoreGroupList;
	/**
	 * Value matched against the score rows' type column; it starts as COMBINED and is changed only
	 * by the radio group listener.
	 */
	private String mGender;
	/**
	 * Both adapters are created on first use and refilled on later refreshes instead of being
	 * rebuilt.
	 */
	private MeetResultsListAdapter scoreAdapter;
	private MeetResultsGroupAdapter groupedListAdapter;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// inflate layout
		setContentView(R.layout.meet_results_layout);

		//Intent
		meetId = getIntent().getLongExtra("EXTRA_MEET_ID", -1);
		// A missing meet id falls back to 100 rather than closing the activity.
		if (meetId == -1) {
			Log.e(TAG6, "Meet ID missing, reset to 100");
			meetId = 100;
		}

		actionBar = (MeetMobileActionBar) findViewById(R.id.actionBar);
		actionBar.setLabel(R.string.action_bar_title_meet_results);
		
			// Home button config
			ActionBarButtonConfig button3Config = new ActionBarButtonConfig();
			button3Config.setIcon(R.drawable.icon_home);
			button3Config.setOnClickListener(new MeetResultsHomeClickListener(this));
		 
		
		// Set before the listener is attached so the first query has a type value even if no tab
		// fires a change.
		mGender = "COMBINED";
		scoreGroup = (RadioGroup) findViewById(R.id.radioGroupScoreType);
		scoreGroup.setOnCheckedChangeListener(this);
		actionBar.configureButton1(button3Config);

		bottomBar3 = (MeetMobileBottomBar) findViewById(R.id.bottomBar);
		setBottomBar(bottomBar3);

		scoreList = (ListView) findViewById(R.id.listViewTeamScores);
		scoreGroupList = (ExpandableListView) findViewById(R.id.expandableListViewTeamScores);
		
		// Both lists share one empty view, and only one list is visible at a time.
		final TextView emptyTextView = (TextView) findViewById(R.id.textViewNoScores);
		scoreList.setEmptyView(emptyTextView);
		scoreGroupList.setEmptyView(emptyTextView);
		bottomBar3.setFavCheckedListener(this);
		bottomBar3.setTeamCheckedListener(this);
		
		registerListState(scoreList, true);
		registerListState(scoreGroupList, true);
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		QueryBuilder aQuery = new QueryBuilder();
		aQuery.setQuery(MeetQueries.meetById(String.valueOf(meetId)));

		Cursor c = this.queryCursor(aQuery);
		if (c.moveToFirst()) {
			Meet meet = new Meet(c);
			((TextView)findViewById(R.id.textViewMeetName)).setText(meet.getName());
		} else {
			// finish() does not return; the score query below still runs.
			finish();
		}
		c.close();
		
		QueryBuilder sqBuilder = new QueryBuilder();
		sqBuilder.setQuery(MeetQueries.scoresForMeet(Long.toString(meetId)));
		Cursor sCursor = this.queryCursor(sqBuilder);
		
		// The section header and gender tabs are hidden when there are no scores for this meet.
		boolean hasScores = sCursor != null && !sCursor.isClosed() && sCursor.getCount() > 0;
		TextView tv = (TextView) findViewById(R.id.textViewSectionHeader);
		RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroupScoreType);
		tv.setVisibility(hasScores ? View.VISIBLE : View.GONE);
		rg.setVisibility(hasScores ? View.VISIBLE : View.GONE);

		// Show only the gender tabs that the scores contain
		if (hasScores) {
			if (sCursor.moveToFirst()) {
				// Only the first score row's gender code decides the tabs.
				String gender = new ScoreRow(sCursor).getHeader().getGender();
				if(gender != null) {
					gender = gender.toLowerCase();
					final RadioButton cb = (RadioButton) findViewById(R.id.radioAll);
					final RadioButton mb = (RadioButton) findViewById(R.id.radioMale);
					final RadioButton fb = (RadioButton) findViewById(R.id.radioFemale);
					
					// Letters map to tabs: "c" combined, "m" male, "w" female. For example, "MW"
					// lowercases to "mw" and shows the male and female tabs only.
					final boolean showCombined = gender.contains("c");
					final boolean showMale = gender.contains("m");
					final boolean showFemale = gender.contains("w");
					
					cb.setVisibility(showCombined ? View.VISIBLE : View.GONE);
					mb.setVisibility(showMale ? View.VISIBLE : View.GONE);
					fb.setVisibility(showFemale ? View.VISIBLE : View.GONE);
					
					// Backgrounds make the visible tabs read as one segmented row: the leftmost
					// visible tab gets the left shape, the rightmost gets the right shape, a
					// middle tab gets the plain shape, and a lone tab gets the unique shape. For
					// "mw", male gets left and female gets right.
					cb.setBackgroundResource((showMale || showFemale) ? R.drawable.tab_selector_left : R.drawable.tab_selector_unique);
					
					mb.setBackgroundResource(showCombined ? (showFemale ? R.drawable.tab_selector : R.drawable.tab_selector_right) : 
						showFemale ? R.drawable.tab_selector_left : R.drawable.tab_selector_unique);
					fb.setBackgroundResource((showCombined || showMale) ? R.drawable.tab_selector_right : R.drawable.tab_selector_unique);
					
					// If nothing is checked or the checked tab is now hidden, the first visible
					// tab in the order combined, male, female is checked; rg.check fires
					// onCheckedChanged, which sets mGender and refreshes.
					if(rg.getCheckedRadioButtonId() == -1 ||
							findViewById(rg.getCheckedRadioButtonId()).getVisibility() != View.VISIBLE) {
						if(showCombined) { rg.check(cb.getId());}
						else if(showMale) {rg.check(mb.getId());}
						else if(showFemale) {rg.check(fb.getId());}
						// Else, do nothing.
					}
				}
			}
		}
		
		checkEmptyList(sCursor);
		sCursor.close();
		
		onRefreshComplete();
		bottomBar3.setFavVisible(false);
		bottomBar3.setTeamVisible(true);
		restoreListStates();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected final void putSyncExtras(final Intent argIntent) {
        argIntent.putExtra("EXTRA_ACTION_ARRAY", new String[] { "getScoresForMeet" });
        argIntent.putExtra("EXTRA_ID_ARRAY", new long[] { meetId });
    }
	   
	@Override
    protected final void collectSyncRequests(final List requests)
    {
        requests.add(new SyncRequest(meetId, "getScoresForMeet"));
    }

    private void onRefreshComplete() {
    	QueryBuilder aQuery = new QueryBuilder();
    	aQuery.setQuery(MeetQueries.scoresForMeet(Long.toString(meetId)));
    	// Rows are limited to the current gender type and ordered by title.
    	aQuery.addSelection("type = ?", true);
    	aQuery.addSelectionArg(mGender);
    	aQuery.addOrderBy("title", true);
    	
    	// Each tracked filter applies only when its toggle is both visible and checked; onResume
    	// hides the favorite toggle on this screen.
    	if(bottomBar3.isFavVisible() && bottomBar3.isFavChecked()) {
        	aQuery.addSelection("hasTrackedSwimmers > 0", true);
        }
        
        if(bottomBar3.isTeamVisible() && bottomBar3.isTeamChecked()) {
        	aQuery.addSelection("teamIsTracked > 0", true);
        }
    	Cursor c = this.queryCursor(aQuery);
    	
		List scores = new ArrayList();
		ArrayList<MeetResultsGroup> teams = new ArrayList<MeetResultsGroup>();
		ArrayList<List<ScoreRow>> scoreItems = new ArrayList<List<ScoreRow>>();
		
		if (c.moveToFirst()) {
			ScoreRow row = null;
			String lastGroup = null;
			// Starts at -1 and is incremented on each new team, so it always indexes the last list
			// in scoreItems.
			int groupCount = -1;
			while (!c.isAfterLast()) {
				row = new ScoreRow(c);
				// A new group starts whenever the team name differs from the previous row's, so
				// with rows A, A, B, A the groups are A, B, A.
				if(row.getHeader().getTeamName() != null && !row.getHeader().getTeamName().equals(lastGroup)) {
					lastGroup = row.getHeader().getTeamName();
					teams.add(new MeetResultsGroup(this, lastGroup));
					scoreItems.add(new ArrayList<ScoreRow>());
					groupCount++;
				}
				else if(row.getHeader().getTeamName() == null) {
					// A row with no team name stops reading altogether, and the rows after it are
					// dropped.
					break;
				}
				scoreItems.get(groupCount).add(row);
				scores.add(row);
				c.moveToNext();
			}
		}
		
		// Two or more groups use the expandable list; zero or one uses the flat list built from
		// the same rows.
		if(teams.size() > 1) {
			// Handle multiple teams.  Show grouped list.
			if(groupedListAdapter == null) {
				groupedListAdapter = new MeetResultsGroupAdapter(MeetResultsActivity.this, 
						teams, 
						scoreItems);
				scoreGroupList.setAdapter(groupedListAdapter);
				scoreGroupList.setOnChildClickListener(groupedListAdapter);
			} else {
				// The new data is written straight into the adapter's fields before it is
				// notified.
				groupedListAdapter.groups = teams;
				groupedListAdapter.children = scoreItems;
				groupedListAdapter.notifyDataSetChanged();
			}
			
			// Every group is expanded after each refresh.
			for(int i = 0; i < groupedListAdapter.getGroupCount(); i++) {
				scoreGroupList.expandGroup(i);
			}
			
			scoreGroupList.setVisibility(View.VISIBLE);
			scoreList.setVisibility(View.GONE);
		}
		else {
			// handle single team or no team.  Show normal list.
			if(scoreAdapter == null) {
				scoreAdapter = new MeetResultsListAdapter(MeetResultsActivity.this, scores);
				scoreList.setAdapter(scoreAdapter);
				scoreList.setOnItemClickListener(scoreAdapter);
			}
			else {
				scoreAdapter.setScores(scores);
			}
			
			scoreGroupList.setVisibility(View.GONE);
			scoreList.setVisibility(View.VISIBLE);
		}
		
    	c.close();
    }

	@Override
	public final void onSyncStatus(final int pStatus, final Bundle pInfo)
    {
        super.onSyncStatus(pStatus, pInfo);
        if (pStatus == 3)
        {
            onResume();
        }
    }
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The list is requeried only when the inherited applyFilters reports a change.
		if (applyFilters(meetId, bottomBar3)) {
			onRefreshComplete();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id, including -1 after the check is cleared, maps to COMBINED.
		if(checkedId == R.id.radioFemale) {
			mGender = "FEMALE";
		}
		else if(checkedId == R.id.radioMale) {
			mGender = "MALE";
		}
		else {
			mGender = "COMBINED";
		}
		onRefreshComplete();
	}
	
}
