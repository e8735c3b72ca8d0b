package com.pelvivio.aps.meetmobile.data.source.swim;

import android.net.Uri;

import app.callback.QueryBinder;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.Session;
import com.pelvivio.aps.meetmobile.data.SwimmerHeatEntry;
import com.pelvivio.aps.meetmobile.data.composite.HeatEntryWithDetails;
import com.pelvivio.aps.meetmobile.data.composite.HeatEntryWithDetailsRelay;
import com.pelvivio.aps.meetmobile.data.composite.RoundForHeat;
import com.pelvivio.aps.meetmobile.data.composite.SplitTimeWithDetails;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import localdata.BaseLocalSource;

import app.valneria.HeatEntryContract;
import app.valneria.MeetContract;
import valneria.RoundForHeatContract;
import valneria.RoundContract;
import app.valneria.SessionUri;
import valneria.SplitTimeContract;
import valneria.SwimmerHeatEntryContract;
import app.valneria.SwimmerDetailsContract;
import valneria.HeatEntryRelayContract;
import valneria.EventContract;

import app.network.NetworkHelpers;

import query.QueryBuilder;

import binder.HeatEntryBinder;

import java.util.List;

import app.meet.rxactions.DispatchFunction;

/**
 * Local lookups for meets, sessions, events, rounds, heat entries, split times and swimmers. Uses
 * MeetMobileApplication.instance, so it must exist before construction.
 */
public class LocalSwimSource
extends BaseLocalSource {
    private static final String TAG = "LocalSwimSource";

    public LocalSwimSource() {
        super(MeetMobileApplication.instance.getContentResolver());
    }

    /**
     * The public apply methods only forward to the private builders, where clause and argument
     * order is fixed.
     */
    public static void applySwimmerHeatEntryQuery(long heatEntryId, QueryBuilder queryBuilder) {
        selectSwimmerHeatEntry(heatEntryId, queryBuilder);
    }

    public static void applyRoundByHeatQuery(long heatId, QueryBuilder queryBuilder) {
        selectRoundByHeat(heatId, queryBuilder);
    }

    public static void applySplitTimesQuery(long heatEntryId, QueryBuilder queryBuilder) {
        selectSplitTimes(heatEntryId, queryBuilder);
    }

    public static void applyHeatEntriesByRoundQuery(long roundId, QueryBuilder queryBuilder) {
        selectHeatEntriesByRound(roundId, queryBuilder);
    }

    public static void applyHeatEntryQuery(long swimmerId, long eventId, String roundType, QueryBuilder queryBuilder) {
        selectHeatEntry(swimmerId, eventId, roundType, queryBuilder);
    }

    /**
     * Each "?" clause is followed at once by its argument, so positional binding lines up. The
     * timeInSecs clause has no placeholder and takes no argument. Entries whose time is an empty
     * string are left out.
     */
    private static void selectHeatEntriesByRound(long roundId, QueryBuilder queryBuilder) {
        queryBuilder.addSelection("r_id = ?", true);
        queryBuilder.addSelectionArg(String.valueOf(roundId));
        queryBuilder.addSelection("timeInSecs != ''", true);
    }

    /**
     * Arguments bind in clause order: swimmer, event, round type. For swimmer 7, event 12 and
     * roundType "P" the arguments are "7", "12", "P". roundType is passed through unchanged.
     */
    private static void selectHeatEntry(long swimmerId, long eventId, String roundType, QueryBuilder queryBuilder) {
        queryBuilder.addSelection("s_id = ?", true);
        queryBuilder.addSelectionArg(String.valueOf(swimmerId));
        queryBuilder.addSelection("r_event_id = ?", true);
        queryBuilder.addSelectionArg(String.valueOf(eventId));
        queryBuilder.addSelection("r_type = ?", true);
        queryBuilder.addSelectionArg(roundType);
    }

    private static void selectRoundByHeat(long heatId, QueryBuilder queryBuilder) {
        queryBuilder.addSelection("h_id = ?", true);
        queryBuilder.addSelectionArg(String.valueOf(heatId));
    }

    /**
     * Adds the same clause as selectSwimmerHeatEntry; the two are applied to different content
     * URIs.
     */
    private static void selectSplitTimes(long heatEntryId, QueryBuilder queryBuilder) {
        queryBuilder.addSelection("heatEntryId = ?", true);
        queryBuilder.addSelectionArg(String.valueOf(heatEntryId));
    }

    private static void selectSwimmerHeatEntry(long heatEntryId, QueryBuilder queryBuilder) {
        queryBuilder.addSelection("heatEntryId = ?", true);
        queryBuilder.addSelectionArg(String.valueOf(heatEntryId));
    }

    public Event getEventById(long eventId) {
        String id = String.valueOf(eventId);
        Uri uri = NetworkHelpers.appendUriPath(EventContract.CONTENT_URI, id);
        return (Event)this.queryItem(uri, new DispatchFunction(23));
    }

    public List<HeatEntryWithDetails> getHeatEntriesByRound(long roundId) {
        return this.queryItems(HeatEntryContract.CONTENT_URI, new QueryBinder(roundId, 6), new com.google.firebase.messaging.d_2(29));
    }

    public HeatEntryWithDetails getHeatEntry(long swimmerId, long eventId, String roundType) {
        return (HeatEntryWithDetails)this.queryItem(HeatEntryContract.CONTENT_URI, new HeatEntryBinder(swimmerId, eventId, roundType), new com.google.firebase.messaging.d_2(29));
    }

    public HeatEntryWithDetails getHeatEntryById(long heatEntryId) {
        String id = String.valueOf(heatEntryId);
        Uri uri = NetworkHelpers.appendUriPath(HeatEntryContract.CONTENT_URI, id);
        return (HeatEntryWithDetails)this.queryItem(uri, new com.google.firebase.messaging.d_2(29));
    }

    public HeatEntryWithDetailsRelay getHeatEntryRelayById(long heatEntryId) {
        String id = String.valueOf(heatEntryId);
        Uri uri = NetworkHelpers.appendUriPath(HeatEntryRelayContract.CONTENT_URI, id);
        return (HeatEntryWithDetailsRelay)this.queryItem(uri, new DispatchFunction(21));
    }

    public Meet getMeetById(long meetId) {
        String id = String.valueOf(meetId);
        // The meet URI comes from MeetContract.buildMeetUri rather than from appending the id to a
        // content URI.
        Uri uri = MeetContract.buildMeetUri(id);
        return (Meet)this.queryItem(uri, new DispatchFunction(4));
    }

    public RoundForHeat getRoundByHeat(long heatId) {
        // The lookup is filtered by heat id, not by round id.
        return (RoundForHeat)this.queryItem(RoundForHeatContract.CONTENT_URI, new QueryBinder(heatId, 7), new DispatchFunction(20));
    }

    public Round getRoundById(long roundId) {
        String id = String.valueOf(roundId);
        Uri uri = NetworkHelpers.appendUriPath(RoundContract.CONTENT_URI, id);
        return (Round)this.queryItem(uri, new DispatchFunction(3));
    }

    public Session getSessionById(long sessionId) {
        String id = String.valueOf(sessionId);
        Uri uri = NetworkHelpers.appendUriPath(SessionUri.CONTENT_URI, id);
        return (Session)this.queryItem(uri, new DispatchFunction(17));
    }

    public List<SplitTimeWithDetails> getSplitTimes(long heatEntryId) {
        return this.queryItems(SplitTimeContract.CONTENT_URI, new QueryBinder(heatEntryId, 8), new DispatchFunction(22));
    }

    public SwimmerWithDetails getSwimmerById(long swimmerId) {
        String id = String.valueOf(swimmerId);
        Uri uri = NetworkHelpers.appendUriPath(SwimmerDetailsContract.CONTENT_URI, id);
        return (SwimmerWithDetails)this.queryItem(uri, new DispatchFunction(24));
    }

    public SwimmerHeatEntry getSwimmerHeatEntryById(long heatEntryId) {
        // Unlike getHeatEntryById, the id goes into a selection on the shared content URI rather
        // than into the path.
        return (SwimmerHeatEntry)this.queryItem(SwimmerHeatEntryContract.CONTENT_URI, new QueryBinder(heatEntryId, 5), new DispatchFunction(19));
    }

}
