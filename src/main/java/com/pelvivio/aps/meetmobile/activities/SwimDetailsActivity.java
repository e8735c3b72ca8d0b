/*
 * Shows one swimmer's or relay's entry in a round: the event, meet and session header, then either
 * place and time or the scheduled heat and lane, a seed/prelim/semi/final summary with time
 * change, and the split times. onCreate reads the heat entry id from the intent. loadEntryData
 * queries the content URIs in a fixed chain: race result, round, event, meet, session, splits,
 * then the swimmer's other rounds of the event. It caches what it finds in fields, and
 * populateViews renders those fields into views that onCreate looks up once. When a getSwimmerById
 * sync finishes, onSyncStatus reruns loadEntryData and populateViews, so both run more than once
 * and the dynamic lists are cleared before each rebuild.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Meet;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.RoundStatus;
import com.pelvivio.aps.meetmobile.data.Session;
import com.pelvivio.aps.meetmobile.data.SplitTime;
import com.pelvivio.aps.meetmobile.data.SwimmerHeatEntry;
import com.pelvivio.aps.meetmobile.data.results.HeatRaceResult;
import com.pelvivio.aps.meetmobile.data.results.HeatStatusLookup;
import com.pelvivio.aps.meetmobile.data.results.RaceResult;
import com.pelvivio.aps.meetmobile.data.results.RaceResultComparator;
import com.pelvivio.aps.meetmobile.data.results.SplitEntry;
import com.pelvivio.aps.meetmobile.storage.EventUri;
import com.pelvivio.aps.meetmobile.storage.HeatEntryUri;
import com.pelvivio.aps.meetmobile.storage.HeatUri;
import com.pelvivio.aps.meetmobile.storage.MeetQueries;
import com.pelvivio.aps.meetmobile.storage.QueryBuilder;
import com.pelvivio.aps.meetmobile.storage.RaceResultUri;
import com.pelvivio.aps.meetmobile.storage.RoundUri;
import com.pelvivio.aps.meetmobile.storage.SessionQueries;
import com.pelvivio.aps.meetmobile.storage.SplitTimeUri;
import com.pelvivio.aps.meetmobile.storage.SwimmerHeatEntryUri;
import com.pelvivio.aps.meetmobile.sync.FavoriteIds;
import com.pelvivio.aps.meetmobile.sync.SyncRequest;
import com.pelvivio.aps.meetmobile.widget.ActionBarButtonConfig;
import com.pelvivio.aps.meetmobile.widget.MeetMobileActionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *         This screen shows the details of an entry in a Stroke. That
 *         is, it shows info about an event that the swimmer entered in a Session.
 *         It shows the swimmers preceding entry info if it exists.  It shows
 *         the swimmer entry, and the split times for the Stroke.
 */
public class SwimDetailsActivity extends SyncDataActivity {

    private static final String TAG10 = SwimDetailsActivity.class.getSimpleName();

    // The heat entry to show an the screen
    private long mHeatEntryId;
    /**
     * Place passed in EXTRA_PLACE, -1 when absent. Only the in-progress branch of populateViews
     * uses it, where it replaces the stored place before computePlace is tried.
     */
    private int placeOverride;

    // Cached database entries
    Round round;
    RaceResult entry;
    Event event;
    private Meet meet;
    private Session session;
    /**
     * SplitEntry rows for this heat entry, in the order the split-time query returns them. Rebuilt
     * on each loadEntryData call and read by buildSplitList.
     */
    private ArrayList splits;

    // Entry data
    private RaceResult preliminaryEntry;
    /**
     * The swimmer's results in this event for round types P, S and F. Each stays null when no row
     * matches.
     */
    private RaceResult semifinalEntry;
    private RaceResult finalEntry;
    /**
     * Reference for seed time and seed place: the preliminary result when there is one, otherwise
     * the final result, otherwise null.
     */
    private RaceResult seedEntry;
    /**
     * 0 leaves the seed place blank, -1 shows the no-place text, and any other value is shown as
     * the place.
     */
    private int seedPlace;
    /**
     * Best swum time minus seed time in seconds, so a negative value means faster. 999999.0 means
     * there is no seed time to compare and 0 means no usable swum time; populateViews hides the
     * change in both cases.
     */
    private double improvement;
    /**
     * Swimmer of the first race-result row loaded, sent as the id for getSwimmerById syncs.
     */
    private long swimmerId;

    // Layout
    private LayoutInflater inflater;
    private MeetMobileActionBar actionBar;
    private LinearLayout roundUncompleteLayout;
    private RelativeLayout eventSummaryLayout;
    private LinearLayout detailInfoLayout;
    private FrameLayout detailInfoFrame;

    // Child Views
    private TextView eventNumText;
    private TextView eventNameText;
    private TextView meetNameText;
    private TextView sessionInfoText;
    private RelativeLayout swimmerInfoLayout;
    private TextView swimmerNameText;
    private TextView swimmerDetailsText;
    private LinearLayout roundCompleteLayout;
    private TextView roundTypeText;
    private TextView roundStatusText;
    private ImageView roundStatusImage;
    private TextView placeNumText;
    private TextView placeLabelText;
    private TextView timeText;
    private TextView detailTimeText;
    private TextView detailHeatNumText;
    private TextView detailLaneNumText;
    private RelativeLayout detailLaneLayout;
    private TextView detailHeatLabelText;
    private TextView detailInfoText;
    private TextView improvedTimeText;
    private TextView improvedTimeDescText;
    private LinearLayout splitsListLayout;
    private LinearLayout eventSummaryList;
    private LinearLayout splitsMainLayout;
    private TextView heatSummaryPlaceText;
    private TextView heatSummaryNumText;
    private TextView heatSummaryLaneText;
    private TextView heatSummaryTimeText;

    // Child Views end


    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swim_details_layout);

        // -1 is the default when the extra is absent.
        mHeatEntryId = getIntent().getLongExtra("EXTRA_HEAT_ENTRY_ID", -1);

        if (mHeatEntryId == -1) {
            Log.e(TAG10, "Heat Entry ID is missing");
            // Execution continues after this call, so loadEntryData still runs with -1 as the heat
            // entry id.
            FavoriteIds.handleMissingData(this);
        }

        // Read before the data loads so that the in-progress branch of populateViews can apply it.
        placeOverride = getIntent().getIntExtra("EXTRA_PLACE", -1);

        // Configure the action bar
        actionBar = (MeetMobileActionBar) findViewById(R.id.actionBar);
        actionBar.setLabel(R.string.action_bar_title_swim);
        ActionBarButtonConfig btnConfig = new ActionBarButtonConfig();
        btnConfig.setIcon(R.drawable.icon_home);
        btnConfig.setClickListener(new HomeClickListener(this));
        actionBar.configureButton1(btnConfig);

        // Kept for the split rows, aggregate rows and summary rows inflated later.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Load up the data needed for the screen
        boolean success = loadEntryData();
        if (!success) {
            // Something is missing, just finish the activity
            finish();
            return;
        }

        // Find our views
        eventSummaryLayout = (RelativeLayout) findViewById(R.id.relativeLayoutSwimDetailsEventSummary);
        eventNumText = (TextView) findViewById(R.id.textViewSwimDetailsEventSummaryEventNum);
        eventNameText = (TextView) findViewById(R.id.textViewSwimDetailsEventSummaryEventName);
        meetNameText = (TextView) findViewById(R.id.textViewSwimDetailsEventSummaryMeetName);
        sessionInfoText = (TextView) findViewById(R.id.textViewSwimDetailsEventSummarySessionInfo);
        swimmerInfoLayout = (RelativeLayout) findViewById(R.id.relativeLayoutEventDetailsSwimmerInfo);
        swimmerNameText = (TextView) findViewById(R.id.textViewSwimDetailsSwimmerName);
        swimmerDetailsText = (TextView) findViewById(R.id.textViewSwimDetailsSwimmerDetails);
        roundCompleteLayout = (LinearLayout) findViewById(R.id.linearLayoutSwimDetailsRoundComplete);
        roundUncompleteLayout = (LinearLayout) findViewById(R.id.linearLayoutSwimDetailsRoundUncomplete);
        roundTypeText = (TextView) findViewById(R.id.textViewSwimDetailsRoundType);
        roundStatusText = (TextView) findViewById(R.id.textViewSwimDetailsRoundStatus);
        roundStatusImage = (ImageView) findViewById(R.id.imageViewSwimDetailsRoundStatus);
        placeNumText = (TextView) findViewById(R.id.textViewSwimDetailsPlaceNum);
        placeLabelText = (TextView) findViewById(R.id.textViewSwimDetailsPlaceLabel);
        timeText = (TextView) findViewById(R.id.textViewSwimDetailsTime);
        detailTimeText = (TextView) findViewById(R.id.textViewSwimDetailsDetailTime);
        detailHeatNumText = (TextView) findViewById(R.id.textViewSwimDetailsDetailHeatNum);
        detailLaneNumText = (TextView) findViewById(R.id.textViewSwimDetailsDetailLaneNum);
        detailLaneLayout = (RelativeLayout) findViewById(R.id.relativeLayoutSwimDetailsDetailLaneNum);
        detailHeatLabelText = (TextView) findViewById(R.id.textViewSwimDetailsDetailHeatLabel);
        detailInfoText = (TextView) findViewById(R.id.textViewSwimDetailsDetailInfo);
        improvedTimeText = (TextView) findViewById(R.id.textViewSwimDetailsImprovedTime);
        improvedTimeDescText = (TextView) findViewById(R.id.textViewSwimDetailsImprovedTimeDescription);
        detailInfoFrame = (FrameLayout) findViewById(R.id.frameLayoutSwimDetailsDetailInfo);
        detailInfoLayout = (LinearLayout) findViewById(R.id.linearLayoutSwimDetailsDetailInfo);
        splitsListLayout = (LinearLayout) findViewById(R.id.linearLayoutSwimDetailsSplitsList);
        splitsMainLayout = (LinearLayout) findViewById(R.id.linearLayoutSwimDetailsSplitsMain);
        heatSummaryPlaceText = (TextView) findViewById(R.id.textViewSwimDetailsHeatSummaryPlaceNum);
        heatSummaryNumText = (TextView) findViewById(R.id.textViewSwimDetailsHeatSummaryNum);
        heatSummaryLaneText = (TextView) findViewById(R.id.textViewSwimDetailsHeatSummaryLaneNum);
        heatSummaryTimeText = (TextView) findViewById(R.id.textViewSwimDetailsHeatSummaryTime);
        eventSummaryList = (LinearLayout) findViewById(R.id.linearLayoutSwimDetailsEventSummaryList);

        // Runs only after every view field above is set, since populateViews writes to all of
        // them.
        populateViews();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected final void putSyncExtras(Intent syncIntent)
    {
        // Parallel arrays: the action at index 0 pairs with the id at index 0. onSyncStatus
        // matches this name at index 0 of the action array it gets back.
        syncIntent.putExtra("EXTRA_ACTION_ARRAY", new String[] {"getSwimmerById"});
        syncIntent.putExtra("EXTRA_ID_ARRAY", new long[] {this.swimmerId});
    }


    @Override
    protected final void collectSyncRequests(List requests)
    {
        // Relay entries add no request here, while putSyncExtras names getSwimmerById for every
        // entry.
        if (! event.isRelay())
        {
            requests.add(new SyncRequest(this.swimmerId, "getSwimmerById"));
        }
    }


    /** Called with the status of a sync action */
    @Override
    public final void onSyncStatus(int resultCode, Bundle resultData)
    {
        super.onSyncStatus(resultCode, resultData);
        // 3: the sync action has finished
        if (resultCode == 3)
        {
            String[] actions = resultData.getStringArray("EXTRA_ACTION_ARRAY");

            // Only the first action name is checked. A successful reload replaces the cached
            // fields and then redraws every view from them.
            if ("getSwimmerById".equals(actions[0]))
            {
                boolean success = loadEntryData();
                if (!success)
                {
                    // On a failed reload populateViews is not called and a dialog reports the
                    // error instead.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.meet_mobile);
                    builder.setMessage(R.string.error_api_call);
                    builder.setPositiveButton(android.R.string.ok, new DialogOkListener(this));
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else
                {
                    populateViews();
                }
            }
        }
    }


    /**
     * Fills every cached field from the content provider and returns false at the first required
     * record that is missing: race result, round, event, relay heat entry, meet or session.
     * Splits, the other rounds, seed place and improvement are optional and only shape what
     * populateViews shows. Each cursor opened here is closed before the method returns.
     */
    private boolean loadEntryData()
    {
        QueryBuilder builder = new QueryBuilder();

        // Load the race result of the heat entry
        builder.setUri(RaceResultUri.buildUri(String.valueOf(mHeatEntryId)));
        // entryCursor stays open through the round and event lookups because relay events replace
        // it, and each early return below closes it as well.
        Cursor entryCursor = queryCursor(builder);
        if (isCursorEmpty(entryCursor))
        {
            entryCursor.close();
            return false;
        }

        entry = new RaceResult(entryCursor);
        // Taken before any relay swap, so the field reflects this first race-result row.
        swimmerId = entry.getSwimmerId();

        builder.setUri(RoundUri.buildUri(String.valueOf(entry.getRoundId())));
        Cursor cursor = queryCursor(builder);
        if (isCursorEmpty(cursor))
        {
            cursor.close();
            entryCursor.close();
            return false;
        }

        round = new Round(cursor);
        cursor.close();

        builder.setUri(EventUri.buildUri(String.valueOf(round.getEventId())));
        cursor = queryCursor(builder);
        if (isCursorEmpty(cursor))
        {
            cursor.close();
            entryCursor.close();
            return false;
        }

        event = new Event(cursor);
        cursor.close();

        // For relays the entry is rebuilt as a HeatRaceResult from the heat entry URI, keyed by
        // the same heat entry id.
        if (event.isRelay())
        {
            // Relay event
            builder.setUri(HeatEntryUri.buildUri(String.valueOf(mHeatEntryId)));
            entryCursor.close();
            entryCursor = queryCursor(builder);
            if (isCursorEmpty(entryCursor))
            {
                entryCursor.close();
                return false;
            }

            entry = new HeatRaceResult(entryCursor);
        }
        entryCursor.close();

        // The meet is found from the event and the session from the round, so both lookups need
        // those records already loaded.
        builder.setUri(MeetQueries.buildUri(String.valueOf(event.getMeetId())));
        cursor = queryCursor(builder);
        if (isCursorEmpty(cursor))
        {
            cursor.close();
            return false;
        }

        meet = new Meet(cursor);
        cursor.close();

        builder.setUri(SessionQueries.buildUri(String.valueOf(round.getSessionId())));
        cursor = queryCursor(builder);
        if (isCursorEmpty(cursor))
        {
            cursor.close();
            return false;
        }

        session = new Session(cursor);
        cursor.close();

        builder.setUri(SplitTimeUri.CONTENT_URI);
        // Splits for this heat entry only. An empty result leaves the list empty, and
        // buildSplitList then reports no splits so the section is hidden.
        builder.addSelection("heatEntryId = ?", true);
        builder.addSelectionArg(String.valueOf(mHeatEntryId));
        cursor = queryCursor(builder);
        splits = new ArrayList();
        if (!isCursorEmpty(cursor))
        {
            do
            {
                // One SplitEntry per row, read while the cursor advances.
                splits.add(new SplitEntry(cursor));

            } while (cursor.moveToNext());
        }

        cursor.close();

        // This local swimmerId shadows the field. It selects the swimmer's rounds below and, for
        // relays, is replaced by the swimmer linked to the heat entry.
        long swimmerId = entry.getSwimmerId();

        // Get original entry for improvement calculations
        if (event.isRelay())
        {
            // Relay heat entries can hold more than one swimmer, so the
            // swimmer linked to this heat entry is looked up for the
            // queries below
            builder.setUri(SwimmerHeatEntryUri.CONTENT_URI);
            builder.addSelection("heatEntryId = ?", true);
            builder.addSelectionArg(String.valueOf(mHeatEntryId));
            cursor = queryCursor(builder);
            // Only the first linked row is used. With none, the entry's own swimmer id stays in
            // place.
            if (cursor.moveToFirst())
            {
                SwimmerHeatEntry ent = new SwimmerHeatEntry(cursor);
                swimmerId = ent.getSwimmerId();
            }

            cursor.close();
        }
        // Reset so that a reload after a sync does not keep a round result that the new queries no
        // longer find.
        preliminaryEntry = null;
        semifinalEntry = null;
        finalEntry = null;
        // The same three filters are built three times with round type P, S and F, and only the
        // first row of each result is read.
        builder.setUri(RaceResultUri.CONTENT_URI);
        builder.addSelection("s_id = ?", true);
        builder.addSelectionArg(String.valueOf(swimmerId));
        builder.addSelection("r_event_id = ?", true);
        builder.addSelectionArg(String.valueOf(entry.getEventId()));
        builder.addSelection("r_type = ?", true);
        builder.addSelectionArg("P");
        cursor = queryCursor(builder);
        if (!isCursorEmpty(cursor))
        {
            preliminaryEntry = new RaceResult(cursor);
        }
        cursor.close();

        /*
         * Grab the semifinal entry
         */
        builder.setUri(RaceResultUri.CONTENT_URI);
        builder.addSelection("s_id = ?", true);
        builder.addSelectionArg(String.valueOf(swimmerId));
        builder.addSelection("r_event_id = ?", true);
        builder.addSelectionArg(String.valueOf(entry.getEventId()));
        builder.addSelection("r_type = ?", true);
        builder.addSelectionArg("S");
        cursor = queryCursor(builder);
        if (!isCursorEmpty(cursor))
        {
            semifinalEntry = new RaceResult(cursor);
        }
        cursor.close();

        /*
         * Grab the final entry
         */
        builder.setUri(RaceResultUri.CONTENT_URI);
        builder.addSelection("s_id = ?", true);
        builder.addSelectionArg(String.valueOf(swimmerId));
        builder.addSelection("r_event_id = ?", true);
        builder.addSelectionArg(String.valueOf(entry.getEventId()));
        builder.addSelection("r_type = ?", true);
        builder.addSelectionArg("F");
        cursor = queryCursor(builder);
        if (!isCursorEmpty(cursor))
        {
            finalEntry = new RaceResult(cursor);
        }
        cursor.close();

        /*
         * Grab the seed entry
         */
        if (preliminaryEntry == null)
        {
            // The seed entry is the preliminary result when present, else the final result, else
            // null.
            seedEntry = finalEntry;
        }
        else
        {
            seedEntry = preliminaryEntry;
        }

        // Reset on each load. It stays 0 (blank) when there is no seed entry, no heat row, or the
        // heat has no status.
        seedPlace = 0;

        /*
         *  Use the seed place of the seed entry once its heat has a status;
         *  -1 means the heat has a status but there is no seed place.
         */
        if (seedEntry != null)
        {
            // The seed entry's heat is looked up to check whether it has a status before its seed
            // place is used.
            builder.setUri(HeatUri.CONTENT_URI);
            builder.addSelection("h_id = ?", true);
            builder.addSelectionArg(String.valueOf(seedEntry.getHeatEntry().getHeatId()));
            Cursor roundCursor = queryCursor(builder);
            if (!isCursorEmpty(roundCursor))
            {
                HeatStatusLookup roundStatus = new HeatStatusLookup(roundCursor);
                if (roundStatus.getStatus() != null)
                {
                    if (seedEntry.getHeatEntry().getSeedPlace() != 0)
                    {
                        seedPlace = seedEntry.getHeatEntry().getSeedPlace();
                    } else {
                        seedPlace = -1;
                    }
                }
            }

            roundCursor.close();
        }
        /*
         * Now compute improvement
         */
        double bestTime = 999999.0;

        // bestTime starts at 999999.0, and each non-disqualified round whose parsed time is
        // positive and lower replaces it. Example: prelim 62.10, final 61.45 and no semifinal
        // gives 61.45.
        double prelimSeconds = 0.0;
        if ((preliminaryEntry != null)
            && !preliminaryEntry.isDisqualified())
        {
            prelimSeconds = FavoriteIds.parseSeconds(preliminaryEntry.getHeatEntry().getTime());
            if ((prelimSeconds > 0.0)
                && (prelimSeconds < bestTime))
            {
                bestTime = prelimSeconds;
            }
        }
        double semiSeconds = 0.0;
        if ((semifinalEntry != null)
            && !semifinalEntry.isDisqualified())
        {
            semiSeconds = FavoriteIds.parseSeconds(semifinalEntry.getHeatEntry().getTime());
            if ((semiSeconds > 0.0)
                && (semiSeconds < bestTime))
            {
                bestTime = semiSeconds;
            }
        }
        double finalsSeconds = 0.0;
        if ((finalEntry != null)
            && !finalEntry.isDisqualified())
        {
            finalsSeconds = FavoriteIds.parseSeconds(finalEntry.getHeatEntry().getTime());
            if ((finalsSeconds > 0.0)
                && (finalsSeconds < bestTime))
            {
                bestTime = finalsSeconds;
            }
        }

        // If 999999.0 is still there, no round had a usable time, so improvement becomes 0 and
        // populateViews hides the change.
        if (bestTime != 999999.0)
        {
            /*
             *  Get seed time
             */
            RaceResult seedRes = preliminaryEntry;
            // The seed time reference follows the same prelim-then-final order as seedEntry.
            // Unlike computeImprovement, a disqualified reference is not excluded here.
            if (seedRes == null)
            {
                seedRes = finalEntry;
            }
            if (seedRes != null)
            {
                double seedTime = FavoriteIds.parseSeconds(seedRes.getHeatEntry().getSeedTime());
                if ((seedTime > 0.0)
                    && (seedTime != 999999.0))
                {
                    // Example: seed time 62.00 and best 61.45 give -0.55, which populateViews
                    // shows with a minus sign and the time-dropped label.
                    improvement = bestTime - seedTime;
                }
                else
                {
                    // A seed time that is not positive, or equals 999999.0, gives no comparison,
                    // and the sentinel keeps the change hidden.
                    improvement = 999999.0;
                }
            }
            else
            {
                improvement = 999999.0;
            }
        }
        else
        {
            improvement = 0;
        }

        return true;
    }


    /**
     * Initialize Views for the screen.
     */
    private void populateViews()
    {
        // Works only from the cached fields, so it can rerun after each reload. The round status
        // selects one of three layouts: completed, in progress, or any other status.
        eventNumText.setText(String.valueOf(event.getNumber()));
        eventNameText.setText(event.getName());
        meetNameText.setText(meet.getName());
        // The header reads date | session name | start time, with both times passed through
        // formatDateTime.
        sessionInfoText.setText(String.format("%s | %s | %s"
            , FavoriteIds.formatDateTime(session.getDate())
            , session.getName()
            , FavoriteIds.formatDateTime(session.getStartTime())));

        eventSummaryLayout.setOnClickListener(new EventClickListener(this));

        // Swimmer info
        if (!event.isRelay())
        {
            // Individual events show first and last name. Relays show the first name, followed by
            // the relay name after a dash when it is non-empty.
            swimmerNameText.setText(String.format("%s %s", entry.getFirstName(), entry.getLastName()));
        }
        else
        {
            //This is a relay event
            if (entry.getHeatEntry().getRelayName() != null && entry.getHeatEntry().getRelayName().length() > 0)
            {
                swimmerNameText.setText(String.format("%s - %s", entry.getFirstName(), entry.getHeatEntry().getRelayName()));
            }
            else
            {
                swimmerNameText.setText(String.format("%s", entry.getFirstName()));
            }
        }

        // Age takes priority over age group. With neither, only the team name shows.
        if (entry.getAge() > 0)
        {
            swimmerDetailsText.setText(entry.getTeamName() + getString(R.string.separator) + entry.getAge());
        }
        else if (entry.getAgeGroup() != null && entry.getAgeGroup().length() > 0)
        {
            swimmerDetailsText.setText(entry.getTeamName() + getString(R.string.separator) + entry.getAgeGroup());
        }
        else
        {
            swimmerDetailsText.setText(entry.getTeamName());
        }

        swimmerInfoLayout.setOnClickListener(new SwimmerClickListener(this));

        // Round type and status
        roundTypeText.setText(Round.getTypeLabel(this, round.getType()));

        // Completed rounds show the stored place and time, and place 0 shows the no-place text.
        // Neither placeOverride nor computePlace applies here.
        if (round.getStatus().equals(RoundStatus.COMPLETED.getCode()))
        {
            roundCompleteLayout.setVisibility(View.VISIBLE);
            roundUncompleteLayout.setVisibility(View.GONE);
            roundStatusImage.setVisibility(View.VISIBLE);
            roundStatusImage.setImageResource(R.drawable.icon_completed);
            roundStatusText.setText(getResources().getString(R.string.status_completed));

            int place = entry.getHeatEntry().getPlace();
            placeNumText.setText(place == 0 ? getString(R.string.swim_details_no_place_text) : String.valueOf(place));
            timeText.setText(entry.getHeatEntry().getTime());
            // The detail line joins the qualified text, standard text and improvement with no
            // separator. Each piece is empty when it does not apply.
            String qualified = entry.getHeatEntry().isQualified() ? getResources().getString(R.string.swim_details_qualifued) : "";
            String std = entry.getHeatEntry().getStandard();
            if ((std != null)
                && (std.length() > 0))
            {
                std = String.format("%s %s", std, getResources().getString(R.string.swim_details_standard));
            }
            else
            {
                std = "";
            }
            String imp = "";
            // Improvement appears only for a non-disqualified entry and only when negative, that
            // is, when the swum time beat the seed time.
            if (entry.isDisqualified() == false)
            {
                double timeImprovement = computeImprovement(entry.getHeatEntry().getTime());
                if (timeImprovement < 0.0)
                {
                    imp = getString(R.string.time_improvement) + ": -" + FavoriteIds.formatSeconds(Math.abs(timeImprovement));
                }
            }
            detailInfoText.setText(String.format("%s%s%s"
                , qualified
                , std
                , imp));
        }
        else if (round.getStatus().equals(RoundStatus.IN_PROGRESS.getCode()))
        {
            roundStatusImage.setVisibility(View.VISIBLE);
            roundStatusImage.setImageResource(R.drawable.icon_inprogress);
            roundStatusText.setText(getResources().getString(R.string.status_in_progress));

            /*
             * Set the round layout according to the seed,
             * time, current place, etc.
             */

            if (((entry.getHeatEntry().getTime() != null
                        && entry.getHeatEntry().getTime().length() > 0)))
            {
                // A recorded time switches the in-progress round to the result layout, with the
                // place labelled as current.
                roundCompleteLayout.setVisibility(View.VISIBLE);
                roundUncompleteLayout.setVisibility(View.GONE);
                int place = entry.getHeatEntry().getPlace();
                // An intent place other than -1 replaces the stored place. If the result is still
                // 0, computePlace counts the position among timed results in the round. Example:
                // stored 0, no override, and the swimmer second in the group gives 2.
                if (placeOverride != -1)
                {
                    place = placeOverride;
                }
                if (place == 0)
                {
                    // Called with the entry's own swimmer id, not the id resolved for relays in
                    // loadEntryData.
                    int actplace = computePlace(entry.getRoundId(), entry.getSwimmerId());
                    if (actplace != 0)
                    {
                        place = actplace;
                    }
                }

                // A disqualified entry shows the no-place text even when a place was found.
                if ((entry.isDisqualified() == false)
                    && (place != 0))
                {
                    placeNumText.setText(String.valueOf(place));
                }
                else
                {
                    placeNumText.setText(R.string.swim_details_no_place_text);
                }
                placeLabelText.setText(R.string.swim_details_current);
                timeText.setText(entry.getHeatEntry().getTime());
                String qualified = entry.getHeatEntry().isQualified() ? getResources().getString(R.string.swim_details_qualifued) : "";
                String std = entry.getHeatEntry().getStandard();
                if ((std != null)
                    && (std.length() > 0))
                {
                    std = String.format("%s %s", std, getResources().getString(R.string.swim_details_standard));
                }
                else
                {
                    std = "";
                }
                String imp = "";
                if (entry.isDisqualified() == false)
                {
                    double timeImprovement = computeImprovement(entry.getHeatEntry().getTime());
                    if (timeImprovement < 0.0)
                    {
                        imp = getString(R.string.time_improvement) + ": -" + FavoriteIds.formatSeconds(Math.abs(timeImprovement));
                    }
                }
                detailInfoText.setText(String.format("%s%s%s"
                    , qualified
                    , std
                    , imp));
            }
            else // round is in-progress but no times exist yet
            {
                // With no time yet, the schedule layout shows the expected start time, heat and
                // lane.
                roundCompleteLayout.setVisibility(View.GONE);
                roundUncompleteLayout.setVisibility(View.VISIBLE);

                // The estimated start time is preferred. A null or empty formatted value falls
                // back to the scheduled start time.
                String time = FavoriteIds.formatDateTime(entry.getEstimatedStartTime());
                if (time == null || "".equals(time))
                    time = FavoriteIds.formatDateTime(entry.getStartTime());

                detailTimeText.setText(time);

                // Lane is boxed, so null is checked before the comparison with -1.
                Integer startPosition = entry.getHeatEntry().getLane();
                // A null or -1 lane means no lane is assigned. INVISIBLE keeps the heat and lane
                // space reserved here, unlike the GONE used for rounds that are neither in
                // progress nor completed.
                if (startPosition != null && startPosition != -1)
                {
                    int heatNumber = entry.getHeatNumber();

                    detailHeatNumText.setText(String.valueOf(heatNumber));
                    detailLaneNumText.setText(String.valueOf(startPosition));
                    detailLaneLayout.setVisibility(View.VISIBLE);
                    detailHeatLabelText.setVisibility(View.VISIBLE);
                }
                else
                {
                    detailLaneLayout.setVisibility(View.INVISIBLE);
                    detailHeatLabelText.setVisibility(View.INVISIBLE);
                }
                String checkInTime = round.getCheckInTime();
                if (checkInTime != null && checkInTime.length() > 0)
                {
                    // The check-in line reads the label, the formatted check-in time, then the
                    // session date.
                    detailInfoText.setText(String.format("%s %s, %s"
                                                         , getResources().getString(R.string.swim_details_check_in)
                                                         , FavoriteIds.formatDateTime(checkInTime)
                                                         , FavoriteIds.formatDateTime(session.getDate())));
                }
                else
                {
                    detailInfoText.setText("");
                }

                // In this branch the detail panel is shown even when the check-in line is empty.
                detailInfoLayout.setVisibility(View.VISIBLE);
                detailInfoFrame.setVisibility(View.VISIBLE);

            }
        }
        else
        {
            // Any status other than completed or in progress gets no status icon or text and shows
            // the schedule layout only.
            roundCompleteLayout.setVisibility(View.GONE);
            roundUncompleteLayout.setVisibility(View.VISIBLE);
            roundStatusImage.setVisibility(View.INVISIBLE);
            roundStatusText.setText("");

            String time = FavoriteIds.formatDateTime(entry.getEstimatedStartTime());
            if (time == null || "".equals(time))
                time = FavoriteIds.formatDateTime(entry.getStartTime());

            detailTimeText.setText(time);

            Integer startPosition = entry.getHeatEntry().getLane();
            // Unseeded entries show the not-seeded text in the heat slot and drop the lane and
            // heat label entirely.
            if (startPosition == null || startPosition == -1)
            {
                detailHeatNumText.setText(R.string.not_seeded);
                detailLaneLayout.setVisibility(View.GONE);
                detailHeatLabelText.setVisibility(View.GONE);
            }
            else
            {
                int heatNumber = entry.getHeatNumber();

                detailHeatNumText.setText(String.valueOf(heatNumber));
                detailLaneNumText.setText(String.valueOf(startPosition));
                detailLaneLayout.setVisibility(View.VISIBLE);
                detailHeatLabelText.setVisibility(View.VISIBLE);
            }

            String checkInTime = round.getCheckInTime();
            // Here the detail panel is hidden when there is no check-in time.
            if (checkInTime != null && !"".equals(checkInTime))
            {
                detailInfoText.setText(String.format("%s %s, %s"
                                                     , getResources().getString(R.string.swim_details_check_in)
                                                     , FavoriteIds.formatDateTime(checkInTime)
                                                     , FavoriteIds.formatDateTime(session.getDate())));
                detailInfoLayout.setVisibility(View.VISIBLE);
                detailInfoFrame.setVisibility(View.VISIBLE);
            }
            else
            {
                detailInfoLayout.setVisibility(View.GONE);
                detailInfoFrame.setVisibility(View.GONE);
            }
        }

        // Splits list
        if (buildSplitList())
        {
            // buildSplitList has already filled the list. The heat summary beside it shows heat
            // place (0 reads as not available), heat number, lane and time.
            splitsMainLayout.setVisibility(View.VISIBLE);

            int heatPlace = entry.getHeatEntry().getHeatPlace();
            heatSummaryPlaceText.setText(heatPlace == 0
                ? getString(R.string.not_available)
                    : String.valueOf(heatPlace));
            heatSummaryNumText.setText(String.valueOf(entry.getHeatNumber()));
            heatSummaryLaneText.setText(String.valueOf(entry.getHeatEntry().getLane()));
            heatSummaryTimeText.setText(String.valueOf(entry.getHeatEntry().getTime()));
        }
        else
        {
            splitsMainLayout.setVisibility(View.GONE);
        }

        // Cleared first because a reload after a sync calls this method again and would otherwise
        // append duplicate rows.
        eventSummaryList.removeAllViews();
        /*
         *  Event Summary List
         */
        final View seedItem = inflater.inflate(R.layout.swim_details_event_summary_item_layout, null);
        ((TextView) seedItem.findViewById(R.id.textViewSwimDetailsEventSummaryItemName))
            .setText(R.string.swim_details_round_entry);
        // The seed row always comes first. seedPlace -1 shows the no-place text and 0 leaves the
        // place blank. The time is the seed entry's seed time, or blank when there is no seed
        // entry.
        if (seedPlace == -1)
        {
            ((TextView) seedItem.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceNum))
                .setText(getString(R.string.swim_details_no_place_text));
        }
        else if (seedPlace == 0)
        {
            ((TextView) seedItem.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceNum))
                .setText("");
        }
        else
        {
            ((TextView) seedItem.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceNum))
                .setText(String.valueOf(seedPlace));
        }
        ((TextView) seedItem.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceLabel))
            .setText(R.string.swim_details_seed);
        ((TextView) seedItem.findViewById(R.id.textViewSwimDetailsEventSummaryItemTime))
            .setText(seedEntry == null ? "" : seedEntry.getHeatEntry().getSeedTime());
        ((TextView) seedItem.findViewById(R.id.textViewSwimDetailsEventSummaryItemTimeLabel))
            .setText(R.string.entry_time);
        eventSummaryList.addView(seedItem);

        // Round rows follow only when a prelim or final exists. With no prelim only the final is
        // listed, so a semifinal is not shown. With a prelim alone, that is the only row.
        // Otherwise the rows are prelim, semi, then final when present. Each row is added only
        // when isValidEntry finds a real time. Example: prelim, semi and final give rows seed,
        // prelim, semi, final.
        if ((preliminaryEntry != null)
            || (finalEntry != null))
        {
            if (preliminaryEntry == null)
            {
                if (isValidEntry(finalEntry))
                {
                    View final1Item = buildEventSummaryItem(finalEntry);
                    eventSummaryList.addView(final1Item);
                }
            }
            else if ((semifinalEntry == null)
                && (finalEntry == null))
            {
                if (isValidEntry(preliminaryEntry))
                {
                    View prelimItem = buildEventSummaryItem(preliminaryEntry);
                    eventSummaryList.addView(prelimItem);
                }
            }
            else
            {
                if (isValidEntry(preliminaryEntry))
                {
                    View prelimItem = buildEventSummaryItem(preliminaryEntry);
                    eventSummaryList.addView(prelimItem);
                }
                if (finalEntry == null)
                {
                    if (isValidEntry(semifinalEntry))
                    {
                        View semiItem = buildEventSummaryItem(semifinalEntry);
                        eventSummaryList.addView(semiItem);
                    }
                }
                else
                {
                    if (isValidEntry(semifinalEntry))
                    {
                        View semiItem = buildEventSummaryItem(semifinalEntry);
                        eventSummaryList.addView(semiItem);
                    }
                    if (isValidEntry(finalEntry))
                    {
                        View finalItem = buildEventSummaryItem(finalEntry);
                        eventSummaryList.addView(finalItem);
                    }
                }
            }
            // The time change shows only for a nonzero value other than 999999.0: negative as
            // minus with time dropped, positive as plus with time added.
            if (improvement != 999999.0)
            {
                improvedTimeText.setVisibility(View.VISIBLE);
                improvedTimeDescText.setVisibility(View.VISIBLE);
                String imp = FavoriteIds.formatSeconds(Math.abs(improvement));
                if (improvement < 0.0)
                {
                    improvedTimeText.setText("-" + imp);
                    improvedTimeDescText.setText(R.string.time_dropped);
                }
                else if(improvement > 0.0)
                {
                    improvedTimeText.setText("+" + imp);
                    improvedTimeDescText.setText(R.string.time_added);
                }
                else
                {
                    improvedTimeText.setVisibility(View.GONE);
                    improvedTimeDescText.setVisibility(View.GONE);
                }
            }
            else
            {
                improvedTimeText.setVisibility(View.GONE);
                improvedTimeDescText.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Build the splits list. This computes any intermediate totals needed for the list.
     *
     * @return A boolean indicating whether there were any splits on the list.
     */
    private boolean buildSplitList()
    {
        // Rows are rebuilt from scratch on each call, since populateViews can run more than once.
        splitsListLayout.removeAllViews();

        final int count = splits.size();
        int lastEntryIndex = count-1;
        if (count > 0)
        {
            // Total distance is the distance of the last split in list order. It gates both the
            // double-split test (under 400) and the per-100 aggregates (over 100).
            int totalDistance = ((SplitEntry) splits.get(lastEntryIndex)).getSplitTime().getDistance();

            // Check if there are multiple groups of split times
            boolean hasMultipleSplitLines = false;
            boolean hasDoubleSplits = false;
            String lastRound = null;
            String lastTime = null;
            // First pass sets two flags. hasMultipleSplitLines is set when the group-plus-round
            // key changes between neighbours, and hasDoubleSplits when the stroke changes in an
            // event under 400. With one flag set, the loop stops at the next change of the other
            // kind.
            for (int i = 0; i < count; i++)
            {
                SplitEntry split = (SplitEntry) splits.get(i);
                String key = split.getGroup()+" "+split.getRound();
                if (lastTime != null
                                     && !lastTime.equals(key))
                {
                    hasMultipleSplitLines = true;
                    if (hasDoubleSplits)
                    {
                        break;
                    }
                }
                if (lastRound != null
                                     && !lastRound.equals(split.getSplitTime().getStroke()))
                {
                    if (totalDistance < 400)
                    {
                        hasDoubleSplits = true;
                    }
                    if (hasMultipleSplitLines)
                    {
                        break;
                    }
                }
                // In this pass lastRound holds the stroke, not the round.
                lastRound = split.getSplitTime().getStroke();
                lastTime = key;
            }

            // Now build up the data structures, group split times
            ArrayList<SplitEntry> tempSplits = new ArrayList<SplitEntry>();
            String previousGroup = null;
            lastRound = null;
            lastTime = null;
            // Second pass adds one row per split and collects splits in tempSplits until an
            // aggregate row consumes and clears them.
            for (int i = 0; i < count; i++)
            {
                SplitEntry split = (SplitEntry) splits.get(i);
                SplitTime timeEntry = split.getSplitTime();
                String key = split.getGroup()+" "+split.getRound();
                // With multiple lines, a key change closes the previous group. Its splits are
                // summed into an aggregate row labelled with the previous group and round, and the
                // divider of the row just above it is hidden.
                if (hasMultipleSplitLines == true
                                     && lastTime != null
                                     && !lastTime.equals(key))
                {
                    // Show the running total
                    String str = SplitEntry.sumTimes(tempSplits);
                    SplitEntry splitEntry = new SplitEntry(previousGroup, lastRound, str);
                    View split_view = splitsListLayout.getChildAt((splitsListLayout.getChildCount()-1));
                    split_view.findViewById(R.id.frameLayoutSwimDetailsSplitDivider).setVisibility(View.INVISIBLE);
                    splitsListLayout.addView(buildAggregateView(splitEntry));
                    tempSplits.clear();
                }

                splitsListLayout.addView(buildSplitView(split.getSplitTime()));
                tempSplits.add(split);

                // Check if we need to show a split aggregate
                if (hasMultipleSplitLines == false
                                     && hasDoubleSplits == false
                                     && timeEntry.getDistance() % 100 == 0
                                     && !tempSplits.isEmpty()
                                     && totalDistance > 100)
                {
                    String str = SplitEntry.sumTimes(tempSplits);
                    SplitEntry splitEntry = new SplitEntry(previousGroup, lastRound, str);

                    // Now show the 100 split
                    SplitTime time = splitEntry.getSplitTime();
                    // The summed entry is relabelled as a 100 using this split's lap number and
                    // stroke. The label below always reads 100, whatever number of splits was
                    // summed.
                    time.setDistance(100);
                    time.setLapNumber(timeEntry.getLapNumber());
                    time.setStroke(timeEntry.getStroke());

                    View split_view = splitsListLayout.getChildAt((splitsListLayout.getChildCount()-1));
                    split_view.findViewById(R.id.frameLayoutSwimDetailsSplitDivider).setVisibility(View.INVISIBLE);
                    SplitTime aggregateTime = splitEntry.getSplitTime();
                    View aggregateView = inflater.inflate(R.layout.swim_details_split_item_aggregate_layout, null);
                    ((TextView) aggregateView.findViewById(R.id.textViewSwimDetailsSplitAggregateInfo))
                        .setText(String.format("%d %s %s", 100, aggregateTime.getStroke() != null ? aggregateTime.getStroke().toUpperCase() : "",
                            getResources().getString(R.string.swim_details_split)));
                    ((TextView) aggregateView.findViewById(R.id.textViewSwimDetailsSplitAggregateTime))
                        .setText(aggregateTime.getTime());
                    splitsListLayout.addView(aggregateView);
                    tempSplits.clear();
                }
                previousGroup = split.getGroup();
                lastRound = split.getRound();
                lastTime = key;
            }

            // The last group has no following key change, so its total is added after the loop,
            // using the last split's group and round.
            if (hasMultipleSplitLines == true)
            {
                // Show the running total
                SplitEntry splitEntry = (SplitEntry) splits.get(lastEntryIndex);
                String str = SplitEntry.sumTimes(tempSplits);
                splitEntry = new SplitEntry(splitEntry.getGroup(), splitEntry.getRound(), str);
                View split_view = splitsListLayout.getChildAt((splitsListLayout.getChildCount()-1));
                split_view.findViewById(R.id.frameLayoutSwimDetailsSplitDivider).setVisibility(View.INVISIBLE);
                splitsListLayout.addView(buildAggregateView(splitEntry));
                tempSplits.clear();
            }
            return true;
        }

        // With no splits nothing is added, and populateViews hides the section.
        return false;
    }


    /**
     * Inflates one split row with distance, upper-cased stroke (blank when null), lap time and
     * cumulative time, all shown as stored.
     */
    private View buildSplitView(SplitTime split)
    {
        View view = inflater.inflate(R.layout.swim_details_split_item_layout, null);

        TextView distanceText = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitDistance);
        TextView strokeText = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitStroke);
        TextView timeText = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitTime);
        TextView cumulativeTimeText = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitCumulativeTime);

        distanceText.setText(String.format("%d", split.getDistance()));
        String stroke = split.getStroke();
        stroke = stroke != null ? stroke.toUpperCase() : "";
        strokeText.setText(stroke);
        timeText.setText(split.getTime());
        cumulativeTimeText.setText(split.getCumulativeTime());

        return view;
    }


    /**
     * Aggregate row labelled with group and round. The time is the summed string held in the
     * entry's split time.
     */
    private View buildAggregateView(SplitEntry splitEntry)
    {
        SplitTime split = splitEntry.getSplitTime();
        View view = inflater.inflate(R.layout.swim_details_split_item_aggregate_layout, null);
        TextView splitOfText = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitAggregateInfo);
        TextView aggrTimeText = (TextView) view.findViewById(R.id.textViewSwimDetailsSplitAggregateTime);
        splitOfText.setText(String.format("%s %s", splitEntry.getGroup(), splitEntry.getRound()));
        aggrTimeText.setText(split.getTime());

        return view;
    }


    /**
     * An entry counts only with a heat entry and a time that is non-empty and not the literal text
     * null. The summary list uses this to skip rounds with no swim.
     */
    private static boolean isValidEntry(RaceResult ent)
    {
        return ent != null
            && ent.getHeatEntry() != null
            && ((ent.getHeatEntry().getTime() != null) && (ent.getHeatEntry().getTime().length() > 0) && (! ent.getHeatEntry().getTime().equals("null")));
    }


    /**
     * Round row with the round type label, the stored place (0 reads as not available) and the
     * time. Unlike the seed row, it sets no place or time labels, so those keep the layout's
     * defaults.
     */
    private View buildEventSummaryItem(RaceResult entry)
    {
        final View item = inflater.inflate(R.layout.swim_details_event_summary_item_layout, null);
        ((TextView) item.findViewById(R.id.textViewSwimDetailsEventSummaryItemName))
            .setText(Round.getTypeLabel(this, entry.getRoundType()));

        int place = entry.getHeatEntry().getPlace();
        ((TextView) item.findViewById(R.id.textViewSwimDetailsEventSummaryItemPlaceNum))
            .setText(place == 0 ? getString(R.string.not_available) : String.valueOf(place));
        ((TextView) item.findViewById(R.id.textViewSwimDetailsEventSummaryItemTime))
            .setText(entry.getHeatEntry().getTime());

        return item;
    }


    /**
     * Counts the swimmer's place among the timed results of one round. Returns 0 when the swimmer
     * is absent or disqualified, or when the round has fewer than two timed results.
     */
    private int computePlace(long round, long swimmerId)
    {
        QueryBuilder builder = new QueryBuilder();
        builder.setUri(RaceResultUri.CONTENT_URI);
        builder.addSelection("r_id = ?", true);
        builder.addSelectionArg(String.valueOf(round));
        // This selection takes no argument, so none is added. It keeps only rows that have a time.
        builder.addSelection("timeInSecs != ''", true);

        Cursor cursor = queryCursor(builder);

        ArrayList rrEntries = new ArrayList();
        if (cursor.moveToFirst())
        {
            do
            {
                rrEntries.add(new RaceResult(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Sort the entries and count the place within each group
        if (rrEntries.size() > 1)
        {
            // After sorting, place resets to 1 at each new group id and rises by one per row,
            // including disqualified rows ahead of the swimmer. Example: sorted rows A, A, B, B
            // with the swimmer fourth gives place 2 in group B.
            Collections.sort(rrEntries, new RaceResultComparator());

            // -1 as the starting group makes the first row take place 1.
            long previousGroup = -1;
            int place = 1;
            for (RaceResult entry : (ArrayList<RaceResult>) rrEntries)
            {
                if (entry.getGroupId() != previousGroup)
                {
                    place = 1;
                }
                if ((entry.getSwimmerId() == swimmerId)
                    && !entry.isDisqualified())
                {
                    return place;
                }
                place++;
                previousGroup = entry.getGroupId();
            }
        }

        return 0;
    }


    /**
     * Returns the given time minus the seed time of the prelim result, or of the final result when
     * there is no prelim. Returns 0.0 when the time parses to 999999.0, and 999999.0 when there is
     * no reference result, the reference is disqualified, or its seed time is unusable. Callers
     * show only negative values. Example: 61.20 against a seed of 62.00 returns -0.80.
     */
    private double computeImprovement(String time)
    {
        /*
         * Now compute improvement
         */
        double seconds = FavoriteIds.parseSeconds(time);
        if (seconds != 999999.0)
        {
            RaceResult rez = preliminaryEntry;
            if (rez == null)
            {
                rez = finalEntry;
            }
            if ((rez != null)
                && (rez.isDisqualified() == false))
            {
                double seedTime = FavoriteIds.parseSeconds(rez.getHeatEntry().getSeedTime());
                if ((seedTime > 0.0)
                    && (seedTime != 999999.0))
                {
                    return seconds - seedTime;
                }
            }
        }
        else
        {
            return 0.0;
        }

        return 999999.0;
    }
}
