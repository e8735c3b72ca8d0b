/*
 * Lists a meet's sessions, filtered by the bottom bar's favorite and team toggles. The first time
 * the meet turns out to have exactly one session, it jumps straight to that session's schedule.
 * onResume shows the meet name and calls onRefreshComplete, which runs two queries: an unfiltered
 * one used for the empty check and the auto-forward, and a filtered one that fills the list.
 * autoForwardPending is set in onCreate and cleared when forwarding or when any launched activity
 * returns, so the jump happens at most once per instance.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Meet;
import com.pelvivio.aps.meetmobile.data.rows.SessionRow;
import com.pelvivio.aps.meetmobile.storage.MeetQueries;
import com.pelvivio.aps.meetmobile.storage.QueryBuilder;
import com.pelvivio.aps.meetmobile.sync.SyncRequest;
import com.pelvivio.aps.meetmobile.widget.ActionBarButtonConfig;
import com.pelvivio.aps.meetmobile.widget.MeetMobileActionBar;
import com.pelvivio.aps.meetmobile.widget.MeetMobileBottomBar;

import java.util.ArrayList;
import java.util.List;

public class MeetScheduleActivity extends SyncDataActivity implements CompoundButton.OnCheckedChangeListener {

	private static final String TAG7 = MeetScheduleActivity.class.getSimpleName();

	private MeetMobileActionBar actionBar;
	private TextView infoView;
	private ListView sessionList;
	private MeetMobileBottomBar bottomBar4;
	private boolean autoForwardPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// inflate layout
		setContentView(R.layout.meet_schedule_layout);

		autoForwardPending = true;
		
		meetId = getIntent().getLongExtra("EXTRA_MEET_ID", -1);
		// finish() does not stop onCreate; the views below are still set up.
		if (meetId == -1) {
			Log.e(TAG7, "missing essential domain object, finish it.");
			finish();
		}
		

		actionBar = (MeetMobileActionBar) findViewById(R.id.actionBar);
		actionBar.setLabel(R.string.meet_schedule);

		// Home button
		ActionBarButtonConfig homeButton = new ActionBarButtonConfig();
		homeButton.setIcon(R.drawable.icon_home);
		homeButton.setOnClickListener(new MeetScheduleHomeClickListener(this));
		actionBar.configureButton1(homeButton);

		sessionList = (ListView) findViewById(R.id.listViewMeetScheduleSessions);
		bottomBar4 = (MeetMobileBottomBar) findViewById(R.id.bottomBar);
		setBottomBar(bottomBar4);

		bottomBar4.setFavCheckedListener(this);
		bottomBar4.setTeamCheckedListener(this);

		registerListState(sessionList, true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		QueryBuilder aQuery = new QueryBuilder();
		aQuery.setQuery(MeetQueries.meetById(String.valueOf(meetId)));

		Cursor c = this.queryCursor(aQuery);
		if (c.moveToFirst()) {
			Meet meet = new Meet(c);
			infoView = (TextView) findViewById(R.id.textViewMeetScheduleInfo);
			infoView.setText(meet.getName());
		} else {
			finish();
		}
		
		c.close();

		onRefreshComplete();
		// Both filters are offered on this screen.
		bottomBar4.setFavVisible(true);
		bottomBar4.setTeamVisible(true);
		restoreListStates();
	}

	@Override
	protected final void putSyncExtras(Intent argIntent) {
		argIntent.putExtra("EXTRA_ACTION_ARRAY", new String[] { "getMeetById" });
		argIntent.putExtra("EXTRA_ID_ARRAY", new long[] { meetId });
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
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
    protected final void collectSyncRequests(final List requests)
    {
        requests.add(new SyncRequest(meetId, "getMeetById"));
    }

    private void onRefreshComplete() {
    	
		// Fetch all sessions
		QueryBuilder aQuery = new QueryBuilder();
		aQuery.setQuery(MeetQueries.sessionsForMeet(String.valueOf(meetId)));

		Cursor c = this.queryCursor(aQuery);

		// Fetch tracked sessions
		QueryBuilder tqBuilder = new QueryBuilder();
		tqBuilder.setQuery(MeetQueries.sessionsForMeet(String.valueOf(meetId)));
		
		// A filter is added only when its toggle is both visible and checked.
		boolean favVisible = bottomBar4.isFavVisible() && bottomBar4.isFavChecked();
		if(favVisible) {
			tqBuilder.addSelection("trackedSwimmerCount > 0", true);
		}
		if(bottomBar4.isTeamVisible() && bottomBar4.isTeamChecked()) {
			// The second argument is true only when this is the sole selection added to the
			// builder.
			tqBuilder.addSelection("trackedTeamCount > 0", favVisible ? false : true);
		}
		
		Cursor sc = this.queryCursor(tqBuilder);

		List sessions = new ArrayList();

		if (sc.moveToFirst()) {
			while (!sc.isAfterLast()) {
				sessions.add(new SessionRow(sc));
				sc.moveToNext();
			}
		}
		
		// The list shows only the filtered sessions, and a new adapter is built on each refresh.
		MeetScheduleSessionAdapter adapter = new MeetScheduleSessionAdapter(this, sessions);
		sessionList.setAdapter(adapter);
		sessionList.setOnItemClickListener(adapter);
		
		// Emptiness is judged on the unfiltered cursor, not on the filtered list.
		checkEmptyList(c);
		
		// Example: a meet with one session on the first pass opens SessionScheduleActivity with
		// that session's id, the meet id and the productId.
		if (c != null && c.getCount() == 1 && c.moveToFirst() && autoForwardPending) {
			// Forward to the schedule of the only session
			Log.i(TAG7, "Autoforward to single session");
			autoForwardPending = false;
			SessionRow sessRow = new SessionRow(c);
			Intent intent = new Intent().setClass(MeetScheduleActivity.this, SessionScheduleActivity.class);
			Bundle b = new Bundle();
			b.putLong("EXTRA_SESSION_ID", sessRow.getSession().getId());
			b.putLong("EXTRA_MEET_ID", meetId);
			b.putString("EXTRA_PRODUCT_ID", productId);
			intent.putExtras(b);
			startActivityForResult(intent, 0);
		}
		c.close();
		sc.close();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared on any returning result, so navigating back does not forward again.
		autoForwardPending = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The sessions are requeried only when the inherited applyFilters reports a change.
		if (applyFilters(meetId, bottomBar4)) {
			onRefreshComplete();
		}		
	}
}
