/*
 * Shows one session's header (session name, meet name, status icon and dates) above the list of
 * its events, reading everything from local storage through QueryBuilder and the inherited
 * queryCursor. onCreate reads the session id from the intent and wires the action bar, the bottom
 * bar and the list. onResume fills the header and then calls onRefreshComplete, which rebuilds the
 * list adapter and applies the bottom bar's team and favorite filters. Toggling either filter can
 * rebuild the list again. putSyncExtras and collectSyncRequests give the inherited sync logic the
 * session and meet to fetch, and a sync status of 3 replays onResume.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Meet;
import com.pelvivio.aps.meetmobile.data.Session;
import com.pelvivio.aps.meetmobile.data.SessionStatus;
import com.pelvivio.aps.meetmobile.data.item.SessionEntry;
import com.pelvivio.aps.meetmobile.sync.FavoriteIds;
import com.pelvivio.aps.meetmobile.sync.SyncRequest;
import com.pelvivio.aps.meetmobile.storage.MeetQueries;
import com.pelvivio.aps.meetmobile.storage.QueryBuilder;
import com.pelvivio.aps.meetmobile.storage.SessionQueries;
import com.pelvivio.aps.meetmobile.widget.ActionBarButtonConfig;
import com.pelvivio.aps.meetmobile.widget.MeetMobileActionBar;
import com.pelvivio.aps.meetmobile.widget.MeetMobileBottomBar;

import java.util.ArrayList;
import java.util.List;

public class SessionScheduleActivity extends SyncDataActivity implements
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = SessionScheduleActivity.class.getSimpleName();

    private MeetMobileActionBar actionBar;
    private MeetMobileBottomBar bottomBar;

    /**
     * Set once in onCreate and used as the key for every session query and sync request on this
     * screen.
     */
    private long sessionId;

    private ListView eventList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.session_schedule_layout);

        Intent intent = getIntent();
        sessionId = intent.getLongExtra("EXTRA_SESSION_ID", -1l);
        // A missing extra comes back as the -1 default, and is replaced by 200 so the screen still
        // queries a real id.
        if (sessionId == -1l) {
            Log.e(TAG, "Session ID missing, reset to 200");
            sessionId = 200l;
        }

        // Action Bar
        actionBar = (MeetMobileActionBar)findViewById(R.id.actionBar);
        actionBar.setLabel(R.string.action_bar_title_session_schedule);

        ActionBarButtonConfig actionBarConfig = new ActionBarButtonConfig();
        actionBarConfig.setIconResource(R.drawable.icon_home);
        actionBarConfig.setClickListener(new SessionHomeClickListener(this));
        actionBar.configureButton1(actionBarConfig);

        // Bottom bar buttons
        bottomBar = (MeetMobileBottomBar)findViewById(R.id.bottomBar);
        setBottomBar(bottomBar);

        eventList = (ListView)findViewById(R.id.listViewSessionScheduleEvents);

        // The activity itself listens to both filter checkboxes; onCheckedChanged decides whether
        // the list must be rebuilt.
        bottomBar.setFavCheckedListener(this);
        bottomBar.setTeamCheckedListener(this);

        // Pairs with restoreListStates at the end of onResume, so the scroll position is put back
        // after each new adapter is set.
        registerListState(eventList, true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // populate the header info
        final QueryBuilder query = new QueryBuilder();
        query.setSource(SessionQueries.byId(String.valueOf(sessionId)));
        Cursor cursor = null;

        // Both cursors are closed in finally blocks, so they are released even when finish() is
        // called or a view lookup throws.
        try {
            cursor = queryCursor(query);

            if (cursor.moveToFirst()) {
                Session session = new Session(cursor);

                // This meet request is keyed by the session row's own meet id, but the meet header
                // below is read with the meetId field.
                addSyncRequest(new SyncRequest(session.getMeetId(), "getMeetById"));

                TextView tv = (TextView)findViewById(R.id.textViewSessionScheduleSessionSesionName);
                tv.setText(session.getName());

                final QueryBuilder meetQuery = new QueryBuilder();
                meetQuery.setSource(MeetQueries.byId(String.valueOf(meetId)));
                Cursor meetCursor = null;

                try {
                    meetCursor = queryCursor(meetQuery);

                    if (isCursorEmpty(meetCursor)) {
                        Log.e(TAG, "missing essential domain object, finish it.");
                        // finish() only schedules the close, so the rest of onResume still runs on
                        // this pass, including onRefreshComplete.
                        finish();
                    } else {
                        Meet meet = new Meet(meetCursor);

                        tv = (TextView)findViewById(R.id.textViewSessionScheduleSessionMeetName);
                        tv.setText(meet.getName());

                        tv = (TextView)findViewById(R.id.textViewSessionListItemStatusText);
                        ImageView iv = (ImageView)findViewById(R.id.imageViewSessionListItemStatusIcon);

                        final SessionStatus status = SessionStatus.fromCode(session.getStatus());

                        // Any status other than COMPLETED or IN_PROGRESS, including a null from
                        // fromCode, falls to the not-started text and icon.
                        if (status == SessionStatus.COMPLETED) {
                            tv.setText(R.string.status_completed);
                            iv.setImageResource(R.drawable.icon_completed);
                        } else if (status == SessionStatus.IN_PROGRESS) {
                            tv.setText(R.string.status_in_progress);
                            iv.setImageResource(R.drawable.icon_inprogress);
                        } else {
                            tv.setText(R.string.status_not_started);
                            iv.setImageResource(R.drawable.icon_notstarted);
                        }

                        tv = (TextView)findViewById(R.id.textViewSessionScheduleSessionSessionDate);
                        // Built as start, separator, end, separator, so the text always ends with
                        // a separator.
                        tv.setText(FavoriteIds.formatDate(session.getStartDate()) + getString(R.string.separator)
                                + FavoriteIds.formatDate(session.getEndDate()) + getString(R.string.separator));
                    }
                } finally {
                    if(meetCursor != null) {
                        meetCursor.close();
                    }
                }
            } else {
                Log.e(TAG, "missing essential domain object, finish it.");
                finish();
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        // onRefreshComplete honors a filter checkbox only while it is visible. On a pass where the
        // checkboxes are still hidden, the list is therefore built unfiltered, and the two calls
        // below then show them.
        onRefreshComplete();
        bottomBar.setFavVisible(true);
        bottomBar.setTeamVisible(true);

        restoreListStates();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected final void putSyncExtras(Intent syncIntent) {
        // The extras are parallel arrays: the action at index i applies to the id at index i. Here
        // there is one pair.
        String[] actionArray = {"getSessionById"};
        syncIntent.putExtra("EXTRA_ACTION_ARRAY", actionArray);

        long[] idArray = {sessionId};
        syncIntent.putExtra("EXTRA_ID_ARRAY", idArray);
    }

    @Override
    protected final void collectSyncRequests(List<SyncRequest> requests) {
        // Requests are appended to the caller's list. The meet request uses the meetId field, not
        // the session row's meet id.
        requests.add(new SyncRequest(sessionId, "getSessionById"));
        requests.add(new SyncRequest(meetId, "getMeetById"));
    }

    private void onRefreshComplete() {
        long sessionId = this.sessionId;

        final QueryBuilder query = new QueryBuilder();

        query.setSource(SessionQueries.eventsForSession(Long.toString(sessionId)));

        // The unfiltered copy of the event query is kept only for checkEmptyList, so emptiness
        // reflects the whole session rather than the filtered list.
        final Cursor headerCursor = queryCursor(query);
        final QueryBuilder eventQuery = new QueryBuilder();
        eventQuery.setSource(SessionQueries.eventsForSession(Long.toString(sessionId)));

        boolean trackedTeamsOnly = false;
        if (bottomBar.isTeamVisible()) {
            trackedTeamsOnly = bottomBar.isTeamChecked();
        }

        if (trackedTeamsOnly) {
            // With both filters on, the team clause is added with true and the swimmer clause with
            // false. With only favorites on, the swimmer clause gets true.
            eventQuery.addSelection("trackedTeamCount > 0", true);
        }

        boolean trackedAthlesOnly = false;
        if (bottomBar.isFavVisible()) {
            trackedAthlesOnly = bottomBar.isFavChecked();
        }

        if (trackedAthlesOnly) {
            eventQuery.addSelection("trackedSwimmerCount > 0", trackedTeamsOnly ? false : true);
        }
        Cursor cursor = queryCursor(eventQuery);
        List<SessionEntry> result = new ArrayList<SessionEntry>();
        // Rows are copied into SessionEntry objects, so the adapter does not depend on the cursor,
        // which is closed at the end.
        if (cursor.moveToFirst()) {
            while(!cursor.isAfterLast()) {
                result.add(new SessionEntry(cursor));
                cursor.moveToNext();
            }
        }
        SessionEventAdapter adapter = new SessionEventAdapter(this, result);
        eventList.setAdapter(adapter);

        // attach listeners
        eventList.setOnItemClickListener(adapter);

        // check for empty session
        checkEmptyList(headerCursor);

        headerCursor.close();
        cursor.close();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The list is rebuilt only when the inherited applyFilters reports true for this meet and
        // bottom bar.
        if (applyFilters(meetId, bottomBar)) {
            onRefreshComplete();
        }
    }

    @Override
    public final void onSyncStatus(final int status, final Bundle extras) {
        super.onSyncStatus(status, extras);
        // status 3 reloads the screen
        if (status == 3) {
            this.onResume();
        }
    }
}
