/*
 * Looks up swim-meet records (events, rounds, heats, heat entries, relay entries, split times,
 * swimmers, sessions and meets) from content provider tables and maps each row into its model
 * class. Most single-record lookups append the decimal id to a table URI, while a few pass a
 * filter instead. Filtered lookups give queryItem or queryItems a lambda that fills a
 * QueryBuilder2 through the public apply helpers, and each of those delegates to a private select
 * helper. Every clause with a "?" placeholder is followed at once by its argument, which keeps
 * placeholders and arguments in the same order.
 */
package com.pelvivio.aps.meetmobile.data.source.swim;

import android.net.Uri;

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

import com.pelvivio.aps.meetmobile.data.source.BaseLocalSource;

import app.valneria.HeatEntryContract;
import app.valneria.MeetContract;
import valneria.RoundForHeatContract;
import app.valneria.CacheTableSix;
import app.valneria.SessionUri;
import valneria.SplitTimeContract;
import app.valneria.CacheTableTen;
import app.valneria.SwimmerDetailsContract;
import valneria.HeatEntryRelayContract;
import app.valneria.CacheTableTwo;

import app.network.NetworkHelpers;

import query.QueryBuilder2;

import java.util.List;


public class LocalSwimSource
extends BaseLocalSource {
    private static final String TAG = "LocalSwimSource";

    public LocalSwimSource() {
        super(MeetMobileApplication.instance.getContentResolver());
    }

    /**
     * The five apply methods are public wrappers. Each forwards its arguments unchanged, and in
     * the same order, to the matching private select method below.
     */
    public static void applySwimmerHeatEntryQuery(long heatEntryId, QueryBuilder2 queryBuilder) {
        selectSwimmerHeatEntry(heatEntryId, queryBuilder);
    }

    public static void applyRoundByHeatQuery(long heatId, QueryBuilder2 queryBuilder) {
        selectRoundByHeat(heatId, queryBuilder);
    }

    public static void applySplitTimesQuery(long heatEntryId, QueryBuilder2 queryBuilder) {
        selectSplitTimes(heatEntryId, queryBuilder);
    }

    public static void applyHeatEntriesByRoundQuery(long roundId, QueryBuilder2 queryBuilder) {
        selectHeatEntriesByRound(roundId, queryBuilder);
    }

    public static void applyHeatEntryQuery(long swimmerId, long eventId, String roundType, QueryBuilder2 queryBuilder) {
        selectHeatEntry(swimmerId, eventId, roundType, queryBuilder);
    }

    private static void selectHeatEntriesByRound(long roundId, QueryBuilder2 queryBuilder) {
        queryBuilder.addSelection("r_id = ?", true);
        queryBuilder.addSelectionArg(String.valueOf(roundId));
        // This clause has no placeholder, so no argument follows it. It excludes entries whose
        // timeInSecs is the empty string.
        queryBuilder.addSelection("timeInSecs != ''", true);
    }

    private static void selectHeatEntry(long swimmerId, long eventId, String roundType, QueryBuilder2 queryBuilder) {
        // Three placeholder clauses are added. For swimmer 42 and event 7, the argument list
        // becomes "42", "7", then roundType as given, matching the clause order.
        queryBuilder.addSelection("s_id = ?", true);
        queryBuilder.addSelectionArg(String.valueOf(swimmerId));
        queryBuilder.addSelection("r_event_id = ?", true);
        queryBuilder.addSelectionArg(String.valueOf(eventId));
        queryBuilder.addSelection("r_type = ?", true);
        queryBuilder.addSelectionArg(roundType);
    }

    private static void selectRoundByHeat(long heatId, QueryBuilder2 queryBuilder) {
        queryBuilder.addSelection("h_id = ?", true);
        queryBuilder.addSelectionArg(String.valueOf(heatId));
    }

    private static void selectSplitTimes(long heatEntryId, QueryBuilder2 queryBuilder) {
        // Filters on the heatEntryId column rather than addressing a row by path, so one heat
        // entry can yield many split times.
        queryBuilder.addSelection("heatEntryId = ?", true);
        queryBuilder.addSelectionArg(String.valueOf(heatEntryId));
    }

    private static void selectSwimmerHeatEntry(long heatEntryId, QueryBuilder2 queryBuilder) {
        // Same column and value as selectSplitTimes, but applied to the CacheTableTen URI, where
        // it feeds queryItem and yields a single item.
        queryBuilder.addSelection("heatEntryId = ?", true);
        queryBuilder.addSelectionArg(String.valueOf(heatEntryId));
    }

    public Event getEventById(long eventId) {
        String id = String.valueOf(eventId);
        // The event is addressed by appending its decimal id to CacheTableTwo.CONTENT_URI.
        Uri uri = NetworkHelpers.appendUriPath(CacheTableTwo.CONTENT_URI, id);
        return (Event)this.queryItem(uri, Event::new);
    }

    public List<HeatEntryWithDetails> getHeatEntriesByRound(long roundId) {
        // Uses queryItems, so every matching entry is returned in a list built with
        // HeatEntryWithDetails::new.
        return this.queryItems(HeatEntryContract.CONTENT_URI, qb -> applyHeatEntriesByRoundQuery(roundId, qb), HeatEntryWithDetails::new);
    }

    public HeatEntryWithDetails getHeatEntry(long swimmerId, long eventId, String roundType) {
        // Reads the same HeatEntryContract table as getHeatEntryById, but finds the entry by
        // swimmer, event and round type instead of by id.
        return (HeatEntryWithDetails)this.queryItem(HeatEntryContract.CONTENT_URI, qb -> applyHeatEntryQuery(swimmerId, eventId, roundType, qb), HeatEntryWithDetails::new);
    }

    public HeatEntryWithDetails getHeatEntryById(long heatEntryId) {
        String id = String.valueOf(heatEntryId);
        Uri uri = NetworkHelpers.appendUriPath(HeatEntryContract.CONTENT_URI, id);
        return (HeatEntryWithDetails)this.queryItem(uri, HeatEntryWithDetails::new);
    }

    public HeatEntryWithDetailsRelay getHeatEntryRelayById(long heatEntryId) {
        String id = String.valueOf(heatEntryId);
        Uri uri = NetworkHelpers.appendUriPath(HeatEntryRelayContract.CONTENT_URI, id);
        // Relay entries use their own contract URI and map to HeatEntryWithDetailsRelay, even
        // though the key is a heat entry id, as in getHeatEntryById.
        return (HeatEntryWithDetailsRelay)this.queryItem(uri, HeatEntryWithDetailsRelay::new);
    }

    public Meet getMeetById(long meetId) {
        String id = String.valueOf(meetId);
        // The meet URI comes from MeetContract.buildMeetUri rather than appendUriPath, so that
        // contract owns the format of the meet path.
        Uri uri = MeetContract.buildMeetUri(id);
        return (Meet)this.queryItem(uri, Meet::new);
    }

    public RoundForHeat getRoundByHeat(long heatId) {
        // The round is found through its heat: the filter matches h_id on the RoundForHeat table
        // rather than a round id.
        return (RoundForHeat)this.queryItem(RoundForHeatContract.CONTENT_URI, qb -> applyRoundByHeatQuery(heatId, qb), RoundForHeat::new);
    }

    public Round getRoundById(long roundId) {
        String id = String.valueOf(roundId);
        Uri uri = NetworkHelpers.appendUriPath(CacheTableSix.CONTENT_URI, id);
        return (Round)this.queryItem(uri, Round::new);
    }

    public Session getSessionById(long sessionId) {
        String id = String.valueOf(sessionId);
        Uri uri = NetworkHelpers.appendUriPath(SessionUri.CONTENT_URI, id);
        // Mirrors LocalSessionSource.getSessionById, but goes through queryItem and appendUriPath.
        return (Session)this.queryItem(uri, Session::new);
    }

    public List<SplitTimeWithDetails> getSplitTimes(long heatEntryId) {
        return this.queryItems(SplitTimeContract.CONTENT_URI, qb -> applySplitTimesQuery(heatEntryId, qb), SplitTimeWithDetails::new);
    }

    public SwimmerWithDetails getSwimmerById(long swimmerId) {
        String id = String.valueOf(swimmerId);
        Uri uri = NetworkHelpers.appendUriPath(SwimmerDetailsContract.CONTENT_URI, id);
        // Returns a SwimmerWithDetails built from the SwimmerDetailsContract table rather than a
        // bare swimmer row.
        return (SwimmerWithDetails)this.queryItem(uri, SwimmerWithDetails::new);
    }

    public SwimmerHeatEntry getSwimmerHeatEntryById(long heatEntryId) {
        // Unlike the other by-id lookups, this one filters on heatEntryId instead of putting the
        // id in the path.
        return (SwimmerHeatEntry)this.queryItem(CacheTableTen.CONTENT_URI, qb -> applySwimmerHeatEntryQuery(heatEntryId, qb), SwimmerHeatEntry::new);
    }

}
