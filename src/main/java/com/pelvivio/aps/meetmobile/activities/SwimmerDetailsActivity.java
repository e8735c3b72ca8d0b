/*
 * Shows one swimmer's header (name, label and detail, score, favorite toggle) above that swimmer's
 * events in the current meet, plus a block for the next unfinished swim. onCreate reads the
 * swimmer id, inflates the header into the ListView and wires listeners. onResume fills the header
 * and then calls onRefreshComplete. onRefreshComplete queries the event list and the next round,
 * storing nextEventId and nextRoundId for the next-event click listener. Tapping the favorite
 * check writes isTracked back through the ContentResolver. The static helpers compute a time
 * difference and a placing from result rows through a given activity's queryCursor.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.RoundStatus;
import com.pelvivio.aps.meetmobile.data.item.RoundResult;
import com.pelvivio.aps.meetmobile.data.item.RoundResultComparator;
import com.pelvivio.aps.meetmobile.data.item.SwimmerEntry;
import com.pelvivio.aps.meetmobile.data.item.SwimmerItem;
import com.pelvivio.aps.meetmobile.service.SyncListener;
import com.pelvivio.aps.meetmobile.storage.QueryBuilder;
import com.pelvivio.aps.meetmobile.storage.ResultQueries;
import com.pelvivio.aps.meetmobile.storage.SwimmerMeetQueries;
import com.pelvivio.aps.meetmobile.storage.SwimmerQueries;
import com.pelvivio.aps.meetmobile.sync.FavoriteIds;
import com.pelvivio.aps.meetmobile.sync.SyncRequest;
import com.pelvivio.aps.meetmobile.widget.ActionBarButtonConfig;
import com.pelvivio.aps.meetmobile.widget.MeetMobileActionBar;
import com.pelvivio.aps.meetmobile.widget.MeetMobileBottomBar;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SwimmerDetailsActivity extends SyncDataActivity
        implements View.OnClickListener, SyncListener {

    private static final String TAG = SwimmerDetailsActivity.class.getSimpleName();

    private MeetMobileActionBar actionBar;
    private MeetMobileBottomBar bottomBar;

    /**
     * Package-visible so the static helpers can filter results by this swimmer.
     */
    long swimmerId;
    /**
     * nextEventId and nextRoundId are set by onRefreshComplete and are null whenever no next event
     * matched.
     */
    Long nextEventId;
    Long nextRoundId;

    private TextView nameView;
    private TextView detailsView;
    private TextView scoreView;
    private CheckedTextView favoriteCheck;
    private TextView fullScheduleView;
    private TextView noEventView;
    private LinearLayout nextEventBlock;
    private ListView eventList;

    private RelativeLayout nextEventCell;

    // 999999.0 marks a missing time; the result is the difference to the prelim (or else final) time
    static double getTimeDifference(SwimmerDetailsActivity activity, String time, long eventId) {
        RoundResult finalResult = null;
        double difference = 999999.0;
        double seconds = FavoriteIds.toSeconds(time);
        // Results are looked up only when the given time parses. A missing time returns 0.0 (see
        // the else branch), not the 999999.0 marker.
        if (seconds != 999999.0) {
            QueryBuilder query = new QueryBuilder();
            query.setSource(ResultQueries.contentUri);
            query.addSelection("r_event_id=?", true);
            query.addSelectionArg(String.valueOf(eventId));
            query.addSelection("s_id=?", true);
            query.addSelectionArg(String.valueOf(activity.swimmerId));
            Cursor cursor = activity.queryCursor(query);
            RoundResult prelimResult;
            if (!isCursorEmpty(cursor)) {
                prelimResult = null;
                while (!cursor.isAfterLast()) {
                    RoundResult result = new RoundResult(cursor);
                    // Only rows of type P or F are kept. If several rows share a type, the last
                    // one read wins.
                    if (result.getRoundType().equalsIgnoreCase("P")) {
                        prelimResult = result;
                    } else if (result.getRoundType().equalsIgnoreCase("F")) {
                        finalResult = result;
                    }
                    cursor.moveToNext();
                }
            } else {
                prelimResult = null;
            }
            cursor.close();
            double baseSeconds;
            // The prelim time is the base when one exists. The final time is used only without a
            // prelim, and with neither the 999999.0 marker is returned.
            if (prelimResult == null) {
                if (finalResult == null) {
                    return difference;
                }
                baseSeconds = FavoriteIds.toSeconds(finalResult.getSwim().getTime());
            } else {
                baseSeconds = FavoriteIds.toSeconds(prelimResult.getSwim().getTime());
            }
            // Example: a time of 61.50 s against a prelim of 62.00 s gives -0.5. A base of zero or
            // less, or the missing marker, yields 999999.0.
            difference = baseSeconds > 0.0 && baseSeconds != 999999.0 ? seconds - baseSeconds : 999999.0;
        } else {
            difference = 0.0;
        }
        return difference;
    }

    // place of the given swim within its group of the round, 0 if not placed
    static int getPlace(SwimmerDetailsActivity activity, long roundId, long swimId) {
        QueryBuilder query = new QueryBuilder();
        query.setSource(ResultQueries.contentUri);
        query.addSelection("r_id = ?", true);
        query.addSelectionArg(String.valueOf(roundId));
        // Rows with no recorded time are left out, so they neither get nor take a place.
        query.addSelection("timeInSecs != ''", true);
        Cursor cursor = activity.queryCursor(query);
        ArrayList<RoundResult> results = new ArrayList<RoundResult>();
        if (cursor.moveToFirst()) {
            do {
                results.add(new RoundResult(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // With zero or one timed result the method returns 0, so a lone swimmer is never placed.
        if (results.size() > 1) {
            Collections.sort(results, new RoundResultComparator());
            long groupId = -1L;
            int place = 1;
            // Place restarts at 1 whenever groupId differs from the previous row, so each group's
            // rows must be adjacent after sorting. Excluded rows still advance the counter: with
            // A, B (excluded) and C in one group, C gets 3 and B gets nothing.
            for (RoundResult result : results) {
                if (result.getGroupId() != groupId) {
                    place = 1;
                }
                if (result.getSwimId() == swimId && !result.isExcludedFromPlace()) {
                    return place;
                }
                place++;
                groupId = result.getGroupId();
            }
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.swimmer_details_layout);

        Intent intent = getIntent();
        swimmerId = intent.getLongExtra("EXTRA_SWIMMER_ID", -1l);
        // A missing extra comes back as the -1 default, and is replaced by 500 so the screen still
        // queries a real id.
        if (swimmerId == -1l) {
            Log.e(TAG, "Swimmer ID missing, reset to 500");
            swimmerId = 500l;
        }

        // Action Bar
        actionBar = (MeetMobileActionBar)findViewById(R.id.actionBar);
        actionBar.setLabel(R.string.action_bar_title_swimmer);

        ActionBarButtonConfig actionBarConfig = new ActionBarButtonConfig();
        actionBarConfig.setIconResource(R.drawable.icon_home);
        actionBarConfig.setClickListener(new SwimmerHomeClickListener(this));
        actionBar.configureButton1(actionBarConfig);

        // Bottom bar buttons
        bottomBar = (MeetMobileBottomBar)findViewById(R.id.bottomBar);
        // The favorite and team filter checkboxes are hidden, because this screen's list is never
        // filtered.
        bottomBar.hideCheckBoxes();
        setBottomBar(bottomBar);

        LinearLayout headerView = (LinearLayout)getLayoutInflater().inflate(R.layout.swimmer_details_header_layout, null);

        nameView = (TextView)headerView.findViewById(R.id.textViewSwimmerName);
        detailsView = (TextView)headerView.findViewById(R.id.textViewSwimmerDetails);
        scoreView = (TextView)headerView.findViewById(R.id.textViewSwimmerScoreValue);
        favoriteCheck = (CheckedTextView)headerView.findViewById(R.id.checkedTextViewFavorite);
        fullScheduleView = (TextView)headerView.findViewById(R.id.textViewFullSchedule);
        noEventView = (TextView)headerView.findViewById(R.id.textViewNoEvent);
        nextEventBlock = (LinearLayout)headerView.findViewById(R.id.layoutNextEventBlock);

        nextEventCell = (RelativeLayout)headerView.findViewById(R.id.layoutNextEventCell);
        nextEventCell.setOnClickListener(new NextEventClickListener(this));

        eventList = (ListView)findViewById(R.id.listViewEvents);
        // The header scrolls with the list and is added as not selectable, so taps on it do not
        // reach the adapter's item listener.
        eventList.addHeaderView(headerView, null, false);

        registerListState(eventList, true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // populate the header info
        final QueryBuilder query = new QueryBuilder();
        query.setSource(SwimmerQueries.byId(String.valueOf(swimmerId)));
        Cursor cursor = queryCursor(query);
        if (cursor.moveToFirst()) {
            SwimmerItem swimmerItem = new SwimmerItem(cursor);

            nameView.setText(swimmerItem.getSwimmer().getName());

            detailsView.setText(swimmerItem.getLabel() + getString(R.string.separator) + swimmerItem.getSwimmer().getDetail());

            // Locale.US keeps a dot as the decimal mark with one digit, e.g. 12.34 shows as
            // "12.3".
            scoreView.setText(String.format(Locale.US, "%1.1f", swimmerItem.getScore()));

            favoriteCheck.setChecked(swimmerItem.getSwimmer().isTracked());
            favoriteCheck.setOnClickListener(this);
            // The tag carries the swimmer id, although onClick uses the swimmerId field for its
            // update.
            favoriteCheck.setTag(swimmerItem.getSwimmer().getId());
        } else {
            Log.e(TAG, "missing essential domain object, finish it.");
            // finish() does not stop this method, so onRefreshComplete and restoreListStates still
            // run once more.
            finish();
        }
        cursor.close();

        onRefreshComplete();

        restoreListStates();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected final void putSyncExtras(Intent intent) {
        String[] actionArray = {"getSwimmerById"};
        intent.putExtra("EXTRA_ACTION_ARRAY", actionArray);

        long[] idArray = {swimmerId};
        intent.putExtra("EXTRA_ID_ARRAY", idArray);
    }

    @Override
    protected final void collectSyncRequests(List<SyncRequest> requests) {
        requests.add(new SyncRequest(swimmerId, "getSwimmerById"));
    }

    private void onRefreshComplete() {
        long swimmerId = this.swimmerId;

        final QueryBuilder queryEventList = new QueryBuilder();

        queryEventList.setSource(SwimmerMeetQueries.meetsForSwimmer(String.valueOf(swimmerId)));

        // Both list queries are limited to the inherited meetId, so events from other meets of the
        // same swimmer are not shown.
        queryEventList.addSelection("meetId = ?", true);
        queryEventList.addSelectionArg(String.valueOf(meetId));

        final Cursor cursor = queryCursor(queryEventList);

        List<SwimmerEntry> result = new ArrayList<SwimmerEntry>();
        if (cursor.moveToFirst()) {
            while(!cursor.isAfterLast()) {
                result.add(new SwimmerEntry(cursor));
                cursor.moveToNext();
            }
        }
        SwimmerEventAdapter adapter = new SwimmerEventAdapter(this, result);
        eventList.setAdapter(adapter);

        // attach listeners
        eventList.setOnItemClickListener(adapter);

        fullScheduleView.setVisibility(cursor.getCount() > 0 ? View.VISIBLE : View.GONE);

        // The same row count drives both views, so exactly one of the full-schedule label and the
        // no-event label is visible.
        int rows = cursor.getCount();

        fullScheduleView.setVisibility(rows > 0 ? View.VISIBLE : View.GONE);
        noEventView.setVisibility(rows > 0 ?  View.GONE : View.VISIBLE);

        // the next event query
        final QueryBuilder nextEventQuery = new QueryBuilder();

        nextEventQuery.setSource(SwimmerMeetQueries.meetsForSwimmer(String.valueOf(swimmerId)));
        final String PREFLIGHT = RoundStatus.NOT_STARTED.getValue();
        final String RUNNING = RoundStatus.IN_PROGRESS.getValue();

        nextEventQuery.addSelection("meetId = ?", true);
        nextEventQuery.addSelectionArg(String.valueOf(meetId));

        // A row counts as the next event when its round has not started, or when it is in progress
        // and the swimmer has no time yet (NULL or empty). Only the first row the query returns is
        // shown.
        nextEventQuery.addSelection("(" +
                "roundStatus" + " = \"" + PREFLIGHT + "\"" +
                " OR " +
                "(" + "roundStatus" + " = \"" + RUNNING + "\"" +
                " AND " +
                "(" + "timeInSecs" + " IS NULL" +
                " OR " +
                "timeInSecs" + " == \"\"" + ")" +
                " )" +
                ")", true);

        final Cursor nextEventCursor = queryCursor(nextEventQuery);
        boolean nextEventExists = nextEventCursor.getCount() > 0;
        nextEventBlock.setVisibility(nextEventExists ? View.VISIBLE : View.GONE);

        if (nextEventExists && nextEventCursor.moveToFirst()) {
            SwimmerEntry swimmerEntry = new SwimmerEntry(nextEventCursor);
            Event event = swimmerEntry.getEvent();
            nextEventId = event.getId();
            nextRoundId = swimmerEntry.getRoundId();

            TextView eventNameView = (TextView)findViewById(R.id.textViewEventListItemEventName);
            TextView meetNameView = (TextView)findViewById(R.id.textViewEventListItemMeetName);
            TextView eventDateView = (TextView)findViewById(R.id.textViewEventListItemEventInfo);
            TextView eventNumberView = (TextView)findViewById(R.id.textViewEventListItemNum);
            TextView roundTypeView = (TextView)findViewById(R.id.textViewSwimDetailsRoundType);
            TextView detailTimeView = (TextView)findViewById(R.id.textViewSwimDetailsDetailTime);
            TextView detailHeatNumView = (TextView)findViewById(R.id.textViewSwimDetailsDetailHeatNum);
            RelativeLayout detailLaneNumLayout = (RelativeLayout)findViewById(R.id.relativeLayoutSwimDetailsDetailLaneNum);
            TextView detailLaneNumView = (TextView)findViewById(R.id.textViewSwimDetailsDetailLaneNum);
            TextView textViewSwimDetailsDetailHeatLabel = (TextView)findViewById(R.id.textViewSwimDetailsDetailHeatLabel);

            FrameLayout frameLayoutSwimDetailsDetailInfo = (FrameLayout)findViewById(R.id.frameLayoutSwimDetailsDetailInfo);

            LinearLayout swimDetailsInfoLinearLayout = (LinearLayout)findViewById(R.id.linearLayoutSwimDetailsDetailInfo);
            TextView swimDetailsInfoTextView = (TextView)findViewById(R.id.textViewSwimDetailsDetailInfo);

            eventNameView.setText(event.getName());
            meetNameView.setText(swimmerEntry.getMeetName());
            meetNameView.setVisibility(View.VISIBLE);
            eventNumberView.setText(String.valueOf(event.getNumber()));

            String datesFormatted = FavoriteIds.formatDate(swimmerEntry.getDate()) + this.getString(R.string.separator) + swimmerEntry.getLocation();
            String endDate = FavoriteIds.formatDate(swimmerEntry.getEndDate());
            // formatDate may give null or the text "null"; in both cases the end date is left off.
            if (!(endDate == null || "null".equals(endDate))) {
                datesFormatted += this.getString(R.string.separator) + endDate;
            }

            eventDateView.setText(datesFormatted);

            roundTypeView.setText(Round.getTypeName(this, swimmerEntry.getRoundType()));

            String time = FavoriteIds.formatDate(swimmerEntry.getFinishTime());
            // The finish time is preferred, and the start time is shown only when no finish time
            // is formatted.
            if (time == null || "".equals(time)) {
                time = FavoriteIds.formatDate(swimmerEntry.getStartTime());
            }

            detailTimeView.setText(time);

            Integer laneNumber = swimmerEntry.getLaneNumber();
            // A null or -1 lane means the swim is not seeded: the heat field shows the not-seeded
            // text and the lane and heat label are hidden.
            if (laneNumber == null || laneNumber == -1) {
                detailHeatNumView.setText(R.string.not_seeded);
                detailLaneNumLayout.setVisibility(View.GONE);
                textViewSwimDetailsDetailHeatLabel.setVisibility(View.GONE);
            } else {
                detailHeatNumView.setText(String.valueOf(swimmerEntry.getHeatNumber()));
                detailLaneNumView.setText(String.valueOf(laneNumber));
                detailLaneNumLayout.setVisibility(View.VISIBLE);
                textViewSwimDetailsDetailHeatLabel.setVisibility(View.VISIBLE);
            }

            String checkedInStatus = swimmerEntry.getCheckInTime();
            // The check-in block appears only when a check-in time exists. It reads check-in text,
            // check-in time, then the event date.
            if (checkedInStatus == null || "".equals(checkedInStatus)) {
                swimDetailsInfoLinearLayout.setVisibility(View.GONE);
                frameLayoutSwimDetailsDetailInfo.setVisibility(View.GONE);
            } else {
                swimDetailsInfoTextView.setText(String.format("%s %s, %s",
                        getResources().getString(R.string.swim_details_check_in),
                                FavoriteIds.formatDate(checkedInStatus),
                                FavoriteIds.formatDate(swimmerEntry.getDate())));
                swimDetailsInfoLinearLayout.setVisibility(View.VISIBLE);
                frameLayoutSwimDetailsDetailInfo.setVisibility(View.VISIBLE);
            }
        } else {
            // These are cleared so the next-event listener cannot act on ids left from an earlier
            // refresh.
            nextEventId = null;
            nextRoundId = null;
        }

        nextEventCursor.close();

        // checkEmptyList gets the unclosed list cursor, which is closed only afterward.
        checkEmptyList(cursor);

        cursor.close();
    }

    @Override
    public void onClick(View view) {
        CheckedTextView check = (CheckedTextView)view;
        // The check is toggled before it is read, so isChecked below is the new state. The
        // analytics event is logged only when tracking is turned on.
        check.toggle();

        if(check.isChecked()) {
            // track swimmer
            Map<String, String> params = new HashMap<String, String>();
            params.put("MeetID", String.valueOf(meetId));
            params.put("SwimmerId", String.valueOf(swimmerId));
            FlurryAgent.logEvent("SWIMMER_TRACKED", params);
        }

        // update isTracked
        ContentResolver resolver = this.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("isTracked", check.isChecked());
        // The update targets the SwimmerMeetQueries URI with swimmerId appended and expects
        // exactly one row. Any other count is only logged; the checkbox is not reverted.
        int updatedRows = resolver.update(ContentUris.withAppendedId(SwimmerMeetQueries.contentUri, swimmerId), values, null, null);
        if (updatedRows != 1) {
            Log.e(TAG, "Failed updating isTracked for swimmerId=" + swimmerId);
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
