/*
 * Exposes a SQLite database, obtained from CacheDatabaseHelper, through Android's ContentProvider
 * interface. The database holds Meet, Session, Event, Round, Heat, HeatEntry, Swimmer, Team,
 * score, split-time and standards tables plus several views. Every call is dispatched on the int
 * code that the static UriMatcher at the end returns for the URI. query builds an
 * SQLiteQueryBuilder for that code, then rebuilds the projection, selection, arguments and sort
 * order against a per-URI name whitelist from resolveTables before running it. delete and update
 * take their builder from buildQueryBuilder and pass through the same selection and argument
 * checks, while insert writes one row with replace-on-conflict and answers with an item URI. Every
 * write reports through notifyOrDefer, which the two batch methods switch into a queue for the
 * length of a transaction and drain afterwards.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ICategoryTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IEventTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IHeatEntryTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IHeatTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IMeetTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IPurchasedItemsTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ISessionTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ISplitTimeTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IStandardTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ISwimmerHeatEntryTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ISwimmerScoreTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ISwimmerTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ITeamScoreTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ITeamTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ITrackingFilterTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IUniqueSwimmerTable;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IUpdateTable;
import com.pelvivio.logger.ActiveLog;
import com.google.android.gms.ads.a_2;

import app.network.NetworkHelpers;
import app.valneria.CacheDatabaseHelper;
import app.valneria.CacheTableThirteen;
import app.valneria.CacheTableOne;
import app.valneria.CacheTableFifteen;
import app.valneria.CacheTableTwo;
import app.valneria.CacheTableFour;
import app.valneria.CacheTableThree;
import app.valneria.MeetContract;
import app.valneria.CacheTableSix;
import app.valneria.SessionUri;
import app.valneria.SplitTimeUri;
import app.valneria.CacheTableEight;
import app.valneria.CacheTableTen;
import app.valneria.CacheTableEleven;
import app.valneria.SwimmerContract;
import app.valneria.CacheTableFourteen;
import app.valneria.CacheTableSixteen;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Keeps no database handle of its own: each call asks CacheDatabaseHelper for the shared instance
 * and opens a readable or writable database. The only per-instance state is the notification queue
 * and its flag, which the synchronized methods and the synchronized blocks in the batch methods
 * touch while holding this object's monitor. The matcher and all match codes are static, so every
 * instance routes URIs the same way.
 */
public class MeetMobileContentProvider extends ContentProvider {

    private static final String TAG = "MeetMobileContentProvider";

    /**
     * Every pattern in the static block is registered under this authority. A URI with any other
     * authority gets UriMatcher.NO_MATCH and so reaches the default branch of each switch.
     */
    private static final String CONTENT_AUTHORITY = "com.pelvivio.aps.meetmobile";

    /**
     * getType joins one of these two prefixes, VENDOR and a short type name. A meet list URI
     * therefore yields vnd.android.cursor.dir/vnd.meetmobile.meet, and a single meet yields
     * vnd.android.cursor.item/vnd.meetmobile.meet.
     */
    private static final String VND_ANDROID_CURSOR_DIR = "vnd.android.cursor.dir/";
    private static final String VND_ANDROID_CURSOR_ITEM = "vnd.android.cursor.item/";
    private static final String VENDOR = "vnd.meetmobile.";

    /**
     * Holds the URIs whose change notifications are held back while deferNotifications is true.
     * The LinkedHashSet keeps first-insertion order and collapses repeats, so a batch that inserts
     * fifty heats through the same list URI queues that URI once and notifies once. Emptied by
     * flushPendingNotifications and by notifyDeferredChanges.
     */
    public LinkedHashSet<Uri> pendingUris;

    /**
     * While true, notifyOrDefer adds to pendingUris instead of calling notifyChange. Both batch
     * methods set it before beginTransaction, and it is reset to false only by the two flush
     * methods.
     */
    public boolean deferNotifications;

    /**
     * Only prepares the notification state and reports success. The database is not touched here:
     * query, insert, update, delete and the batch methods each fetch it through
     * CacheDatabaseHelper when called.
     */
    @Override
    public final boolean onCreate() {
        pendingUris = new LinkedHashSet<>();
        deferNotifications = false;
        return true;
    }

    /**
     * Runs a read in four stages. First the switch picks the table or view and, for id and child
     * URIs, adds the URI-derived condition. Then the projection is rebuilt against the whitelist
     * from resolveTables, the selection and its arguments go through sanitizeSelection and
     * checkSelectionArgs, and the sort order is reparsed term by term. Any stage that meets an
     * unknown URI or a name outside its whitelist throws IllegalArgumentException or
     * UnsupportedOperationException, so no cursor is produced.
     */
    @Override
    public final Cursor query(Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder) {

        // A readable handle is enough here. Writes open getWritableDatabase in insert, update,
        // delete and the batch methods.
        SQLiteDatabase db = CacheDatabaseHelper.getInstance(getContext()).getReadableDatabase();
        final SQLiteQueryBuilder tables = new SQLiteQueryBuilder();

        // Each case only configures the builder. List codes name a bare table or view, and id and
        // child codes pass the table name, the opening of a WHERE condition and the id to the
        // helper calls. A URI that matches no registered pattern gets NO_MATCH and reaches the
        // default branch.
        switch (uriMatcher.match(uri)) {

            // -----------------------------
            // Categories
            // -----------------------------

            case CATEGORY:
                // A bare list URI adds no condition of its own, so only the caller's selection
                // limits the rows.
                tables.setTables("Category");
                break;

            case CATEGORY_WITH_ID:
                // For a path categories/17, getPathSegments() is [categories, 17], so segment 1 is
                // the id "17". The opening "_id = '" and the closing "'" passed alongside it are
                // the two halves of a quoted string comparison. Because of that quoting, and
                // because the pattern uses * rather than #, ids are compared as text and need not
                // be numeric.
                a_2.v(a_2.m(tables, "Category", "_id = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            case STANDARDS_FOR_CATEGORY:
                // Child URIs such as categories/17/standards still take segment 1, so the id is
                // always the second segment and the trailing segment only selects the code. Here
                // the id is compared with Standards.categoryId instead of _id.
                a_2.v(a_2.m(tables, "Standards", "categoryId = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            case HEATS_FOR_CATEGORY:
                // The path for this code ends in heat_entries, but the table named here is Heat,
                // filtered on its categoryId column.
                a_2.v(a_2.m(tables, "Heat", "categoryId = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            // -----------------------------
            // Event
            // -----------------------------

            case EVENT:
                tables.setTables("Event");
                break;

            case EVENT_WITH_ID:
                // Event, Round, Session and Swimmer cases take the id from the getId helper of
                // their contract class instead of a fixed path segment. The value returned for the
                // table and condition opening is extended with that id and a closing quote, and
                // the finished string goes to appendWhere.
                tables.appendWhere(a_2.m(tables, "Event", "_id = '")
                        .append(CacheTableTwo.getId(uri)).append("'").toString());
                break;

            case ROUNDS_FOR_EVENT:
                tables.appendWhere(a_2.m(tables, "Round", "eventId = '")
                        .append(CacheTableTwo.getId(uri)).append("'").toString());
                break;

            case CATEGORIES_FOR_EVENT:
                tables.appendWhere(a_2.m(tables, "Category", "eventId = '")
                        .append(CacheTableTwo.getId(uri)).append("'").toString());
                break;

            case STANDARDS_FOR_EVENT_WITH_CATEGORY:
                tables.appendWhere(a_2.m(tables, "StandardWithCategory", "c_id = '")
                        .append(CacheTableTwo.getId(uri)).append("'").toString());
                break;

            // Heats are linked to rounds, not to events, so the filter goes through a subquery on
            // Round. For event 9 whose rounds are 31 and 32, this keeps the heats whose roundId is
            // 31 or 32.
            case HEATS_FOR_EVENT:
                tables.appendWhere(a_2.m(tables, "Heat",
                        "roundId IN (SELECT _id FROM Round WHERE eventId = '")
                        .append(CacheTableTwo.getId(uri)).append("')").toString());
                break;

            // -----------------------------
            // Heat
            // -----------------------------

            case HEAT:
                tables.setTables("Heat");
                break;

            case HEAT_WITH_ID:
                a_2.v(a_2.m(tables, "Heat", "_id = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            case HEAT_ENTRIES_FOR_HEAT:
                // The heat id from segment 1 is compared with HeatEntry.heatId, so this returns
                // the entries of one heat rather than the heat itself.
                a_2.v(a_2.m(tables, "HeatEntry", "heatId = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            // -----------------------------
            // Heat Entry
            // -----------------------------

            case HEAT_ENTRY:
                tables.setTables("HeatEntry");
                break;

            case HEAT_ENTRY_WITH_ID:
                a_2.v(a_2.m(tables, "HeatEntry", "_id = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            case SWIMMER_HEAT_ENTRIES_FOR_HEAT_ENTRY:
                // Swimmer heat entries and split times below are selected by heatEntryId, the id
                // taken from heat_entries/<id>/..., so each of these child URIs returns rows
                // linked to one heat entry.
                a_2.v(a_2.m(tables, "SwimmerHeatEntry", "heatEntryId = '"), uri.getPathSegments().get(1), "'",
                        tables);
                break;

            case SPLIT_TIMES_FOR_HEAT_ENTRY:
                a_2.v(a_2.m(tables, "SplitTime", "heatEntryId = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            case SPLIT_TIMES_WITH_DETAILS_FOR_HEAT_ENTRY:
                // The same heat-entry filter is applied to the SplitTimeWithDetails view. Its
                // whitelist in resolveTables therefore comes from the view's live schema joined
                // with the SplitTime interface columns.
                a_2.v(a_2.m(tables, "SplitTimeWithDetails", "heatEntryId = '"), uri.getPathSegments().get(1),
                        "'", tables);
                break;

            // -----------------------------
            // Meet
            // -----------------------------

            case MEET:
                tables.setTables("Meet");
                break;

            case MEET_WITH_ID:
                // The meet cases hand the whole URI to the helper, with the closing quote as a
                // separate argument, rather than extracting the id in this method.
                a_2.p(uri, a_2.m(tables, "Meet", "_id = '"), "'", tables);
                break;

            case EVENTS_FOR_MEET:
                a_2.p(uri, a_2.m(tables, "Event", "meetId = '"), "'", tables);
                break;

            case SESSIONS_FOR_MEET:
                a_2.p(uri, a_2.m(tables, "Session", "meetId = '"), "'", tables);
                break;

            case TEAMS_FOR_MEET:
                a_2.p(uri, a_2.m(tables, "Team", "meetId = '"), "'", tables);
                break;

            case SWIMMERS_FOR_MEET:
                a_2.p(uri, a_2.m(tables, "Swimmer", "meetId = '"), "'", tables);
                break;

            case MEET_IN_PROGRESS_EVENTS:
                // Unlike the other meet children, this case passes segment 1 explicitly. For
                // meets/5/meet_in_progress_events that segment is "5", compared with the view's
                // meetId.
                a_2.v(a_2.m(tables, "MeetInProgressEvent", "meetId = '"), uri.getPathSegments().get(1), "'",
                        tables);
                break;

            case SESSION_FOR_MEET_BY_MEET:
                a_2.p(uri, a_2.m(tables, "SessionForMeet", "meetId = '"), "'", tables);
                break;

            case SWIMMERS_WITH_DETAILS_FOR_MEET:
                a_2.p(uri, a_2.m(tables, "SwimmerWithDetails", "meetId = '"), "'", tables);
                break;

            case TEAM_SCORES_WITH_DETAILS_FOR_MEET:
                a_2.p(uri, a_2.m(tables, "TeamScoreWithDetails", "meetId = '"), "'", tables);
                break;

            case MEET_TRACKING_FILTERS:
                // Tracking filters of one meet are selected by meetId. The root-level
                // TRACKING_FILTERS_WITH_ID case further down reaches the same rows through a
                // different path.
                a_2.p(uri, a_2.m(tables, "TrackingFilter", "meetId = '"), "'", tables);
                break;

            case MEET_TRACKING_HAS_TRACKED_SWIMMERS:
                // The hasTrackedSwimmers and hasTrackedTeams views are narrowed to one meet here.
                // Their root-level codes 2000 and 2100 read the same views with no meet condition.
                a_2.p(uri, a_2.m(tables, "hasTrackedSwimmers", "meetId = '"), "'", tables);
                break;

            case MEET_TRACKING_HAS_TRACKED_TEAMS:
                a_2.p(uri, a_2.m(tables, "hasTrackedTeams", "meetId = '"), "'", tables);
                break;

            case HEATS_FOR_MEET:
                // This is a two-hop filter. Round is joined to Event so that only rounds of events
                // in the meet feed the Heat condition. The closing argument is "')" rather than
                // "'" because the id sits inside the subquery's parentheses.
                a_2.p(uri, a_2.m(tables, "Heat",
                        "roundId IN (SELECT Round._id FROM Round JOIN Event ON Event._id = Round.eventId WHERE Event.meetId = '"),
                        "')", tables);
                break;

            case TEAM_SCORES_FOR_MEET:
                // Team scores are reached through their team: teamId must be the _id of a Team
                // whose meetId is the requested meet.
                a_2.p(uri, a_2.m(tables, "TeamScore",
                        "teamId IN (SELECT _id FROM Team WHERE meetId = '"),
                        "')", tables);
                break;

            case CATEGORIES_FOR_MEET:
                // Categories are linked to events, and events to meets, so the subquery joins
                // Category to Event and keeps the category ids whose event belongs to the meet.
                a_2.p(uri, a_2.m(tables, "Category",
                        "_id IN (SELECT Category._id FROM Category JOIN Event ON Event._id = Category.eventId WHERE Event.meetId = '"),
                        "')", tables);
                break;

            case ROUNDS_FOR_MEET:
                // Rounds are filtered by the events of the meet through a single-level subquery.
                // No join is needed because Event carries meetId directly.
                a_2.p(uri, a_2.m(tables, "Round",
                        "eventId IN (SELECT _id FROM Event WHERE meetId = '"),
                        "')", tables);
                break;

            // -----------------------------
            // Round
            // -----------------------------

            case ROUND:
                tables.setTables("Round");
                break;

            case ROUND_WITH_ID:
                // Round ids come from CacheTableSix.getId. Each round child below reuses that id
                // inside a subquery closed with "')".
                tables.appendWhere(a_2.m(tables, "Round", "_id = '")
                        .append(CacheTableSix.getId(uri)).append("'").toString());
                break;

            case HEATS_FOR_ROUND:
                tables.appendWhere(a_2.m(tables, "Heat", "roundId = '")
                        .append(CacheTableSix.getId(uri)).append("'").toString());
                break;

            case SPLIT_TIMES_FOR_ROUND:
                // Split times reach the round through HeatEntry and Heat: heatEntryId must belong
                // to an entry of a heat with the requested roundId. The same subquery is repeated
                // for SwimmerHeatEntry and for the SplitTimeWithDetails view below.
                tables.appendWhere(a_2.m(tables, "SplitTime",
                        "heatEntryId IN (SELECT HeatEntry._id FROM HeatEntry JOIN Heat ON Heat._id = HeatEntry.heatId WHERE Heat.roundId = '")
                        .append(CacheTableSix.getId(uri)).append("')").toString());
                break;

            case SWIMMER_HEAT_ENTRIES_FOR_ROUND:
                tables.appendWhere(a_2.m(tables, "SwimmerHeatEntry",
                        "heatEntryId IN (SELECT HeatEntry._id FROM HeatEntry JOIN Heat ON Heat._id = HeatEntry.heatId WHERE Heat.roundId = '")
                        .append(CacheTableSix.getId(uri)).append("')").toString());
                break;

            case HEAT_ENTRIES_FOR_ROUND:
                tables.appendWhere(a_2.m(tables, "HeatEntry",
                        "heatId IN (SELECT Heat._id FROM Heat WHERE Heat.roundId = '")
                        .append(CacheTableSix.getId(uri)).append("')").toString());
                break;

            case SPLIT_TIMES_WITH_DETAILS_FOR_ROUND:
                tables.appendWhere(a_2.m(tables, "SplitTimeWithDetails",
                        "heatEntryId IN (SELECT HeatEntry._id FROM HeatEntry JOIN Heat ON Heat._id = HeatEntry.heatId WHERE Heat.roundId = '")
                        .append(CacheTableSix.getId(uri)).append("')").toString());
                break;

            case SWIMMERS_FOR_ROUND:
                // Three joins walk from SwimmerHeatEntry to HeatEntry to Heat, collecting every
                // swimmer with an entry in any heat of the round. The outer query filters Swimmer
                // with IN rather than joining, so a swimmer entered in two heats of the round
                // still comes back as one row.
                tables.appendWhere(a_2.m(tables, "Swimmer",
                        "_id IN (SELECT SwimmerHeatEntry.swimmerId FROM SwimmerHeatEntry JOIN HeatEntry ON HeatEntry._id=SwimmerHeatEntry.heatEntryId JOIN Heat ON Heat._id=HeatEntry.heatId WHERE Heat.roundId = '")
                        .append(CacheTableSix.getId(uri)).append("')").toString());
                break;

            // -----------------------------
            // Session
            // -----------------------------

            case SESSION:
                tables.setTables("Session");
                break;

            case SESSION_WITH_ID:
                tables.appendWhere(a_2.m(tables, "Session", "_id = '")
                        .append(SessionUri.getId(uri)).append("'").toString());
                break;

            case ROUNDS_FOR_SESSION:
                // Session ids come from SessionUri.getId. Rounds carry sessionId directly, so this
                // child needs no subquery, while the heat, category and event children below go
                // through Round.
                tables.appendWhere(a_2.m(tables, "Round", "sessionId = '")
                        .append(SessionUri.getId(uri)).append("'").toString());
                break;

            case EVENTS_FOR_SESSION:
                // EventForSession is a view that is filtered on its own sessionId column. Its
                // whitelist is read from the view's schema at call time.
                tables.appendWhere(a_2.m(tables, "EventForSession", "sessionId = '")
                        .append(SessionUri.getId(uri)).append("'").toString());
                break;

            case HEATS_FOR_SESSION:
                tables.appendWhere(a_2.m(tables, "Heat",
                        "roundId IN (SELECT _id FROM Round WHERE sessionId = '")
                        .append(SessionUri.getId(uri)).append("')").toString());
                break;

            case CATEGORIES_FOR_SESSION:
                // Categories belong to events, so the subquery collects the eventId of every round
                // scheduled in the session. A category whose event has several rounds in that
                // session is still returned once, because the outer filter is an IN test.
                tables.appendWhere(a_2.m(tables, "Category",
                        "eventId IN (SELECT eventId FROM Round WHERE sessionId = '")
                        .append(SessionUri.getId(uri)).append("')").toString());
                break;

            case EVENTS_FOR_ROUND_IN_SESSION:
                // This returns Event rows themselves, limited to events that have at least one
                // round in the session. EVENTS_FOR_SESSION above returns the EventForSession view
                // instead.
                tables.appendWhere(a_2.m(tables, "Event",
                        "_id IN (SELECT eventId FROM Round WHERE sessionId = '")
                        .append(SessionUri.getId(uri)).append("')").toString());
                break;

            // -----------------------------
            // Split Time
            // -----------------------------

            case SPLIT_TIME:
                tables.setTables("SplitTime");
                break;

            case SPLIT_TIME_WITH_ID:
                a_2.v(a_2.m(tables, "SplitTime", "_id = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            // -----------------------------
            // Standards
            // -----------------------------

            case STANDARD:
                tables.setTables("Standards");
                break;

            case STANDARD_WITH_ID:
                a_2.v(a_2.m(tables, "Standards", "_id = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            // -----------------------------
            // Swimmer
            // -----------------------------

            case SWIMMER:
                tables.setTables("Swimmer");
                break;

            case SWIMMER_WITH_ID:
                // Swimmer ids come from SwimmerContract.getId. The cases that follow compare that
                // id with swimmerId in each child table or view.
                tables.appendWhere(a_2.m(tables, "Swimmer", "_id = '")
                        .append(SwimmerContract.getId(uri)).append("'").toString());
                break;

            case SWIMMER_HEAT_ENTRIES_FOR_SWIMMER:
                tables.appendWhere(a_2.m(tables, "SwimmerHeatEntry", "swimmerId = '")
                        .append(SwimmerContract.getId(uri)).append("'").toString());
                break;

            case SPLIT_TIMES_FOR_SWIMMER:
                tables.appendWhere(a_2.m(tables, "SplitTime", "swimmerId = '")
                        .append(SwimmerContract.getId(uri)).append("'").toString());
                break;

            case SWIMMER_SCORES_FOR_SWIMMER:
                tables.appendWhere(a_2.m(tables, "SwimmerScore", "swimmerId = '")
                        .append(SwimmerContract.getId(uri)).append("'").toString());
                break;

            case EVENTS_FOR_SWIMMER:
                tables.appendWhere(a_2.m(tables, "EventForSwimmer", "swimmerId = '")
                        .append(SwimmerContract.getId(uri)).append("'").toString());
                break;

            case HEAT_ENTRIES_FOR_SWIMMER:
                // Heat entries are linked to swimmers only through SwimmerHeatEntry, so the
                // subquery lists the heatEntryId values recorded for this swimmer.
                tables.appendWhere(a_2.m(tables, "HeatEntry",
                        "_id IN (SELECT heatEntryId FROM SwimmerHeatEntry WHERE swimmerId = '")
                        .append(SwimmerContract.getId(uri)).append("')").toString());
                break;

            case SPLIT_TIME_WITH_DETAILS_FOR_SWIMMER:
                tables.appendWhere(a_2.m(tables, "SplitTimeWithDetails", "swimmerId = '")
                        .append(SwimmerContract.getId(uri)).append("'").toString());
                break;

            case TEAMS_FOR_SWIMMER:
                // Team rows are selected by the teamId stored on the swimmer's own row, so this
                // returns the teams whose _id equals that value.
                tables.appendWhere(a_2.m(tables, "Team",
                        "_id IN (SELECT teamId FROM Swimmer WHERE _id = '")
                        .append(SwimmerContract.getId(uri)).append("')").toString());
                break;

            // -----------------------------
            // Swimmer Heat Entry
            // -----------------------------

            case SWIMMER_HEAT_ENTRY:
                tables.setTables("SwimmerHeatEntry");
                break;

            case SWIMMER_HEAT_ENTRY_WITH_ID:
                a_2.v(a_2.m(tables, "SwimmerHeatEntry", "_id = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            // -----------------------------
            // Swimmer Score
            // -----------------------------

            case SWIMMER_SCORE:
                tables.setTables("SwimmerScore");
                break;

            case SWIMMER_SCORE_WITH_ID:
                a_2.v(a_2.m(tables, "SwimmerScore", "_id = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            // -----------------------------
            // Team
            // -----------------------------

            case TEAM:
                tables.setTables("Team");
                break;

            case TEAM_WITH_ID:
                a_2.v(a_2.m(tables, "Team", "_id = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            case TEAM_SCORES_FOR_TEAM:
                a_2.v(a_2.m(tables, "TeamScore", "teamId = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            case SWIMMER_FOR_TEAM:
                a_2.v(a_2.m(tables, "Swimmer", "teamId = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            case SWIMMER_WITH_DETAILS_FOR_TEAM:
                a_2.v(a_2.m(tables, "SwimmerWithDetails", "teamId = '"), uri.getPathSegments().get(1), "'",
                        tables);
                break;

            // -----------------------------
            // Team Score
            // -----------------------------

            case TEAM_SCORE:
                tables.setTables("TeamScore");
                break;

            case TEAM_SCORE_WITH_ID:
                a_2.v(a_2.m(tables, "TeamScore", "_id = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            // -----------------------------
            // MeetInProgressEvents
            // -----------------------------

            case MEET_IN_PROGRESS_EVENT:
                tables.setTables("MeetInProgressEvent");
                break;

            // -----------------------------
            // Events for a session
            // -----------------------------

            case EVENT_FOR_SESSION:
                tables.setTables("EventForSession");
                break;

            // -----------------------------
            // Swimmer With Details
            // -----------------------------

            case SWIMMER_WITH_DETAILS:
                tables.setTables("SwimmerWithDetails");
                break;

            case SWIMMER_WITH_DETAILS_WITH_ID:
                a_2.v(a_2.m(tables, "SwimmerWithDetails", "_id = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            // -----------------------------
            // Events for a swimmer
            // -----------------------------

            case EVENT_FOR_SWIMMER:
                tables.setTables("EventForSwimmer");
                break;

            // -----------------------------
            // Sessions for a meet
            // -----------------------------

            case SESSION_FOR_MEET:
                tables.setTables("SessionForMeet");
                break;

            case SESSION_FOR_MEET_WITH_ID:
                a_2.v(a_2.m(tables, "SessionForMeet", "_id = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            // -----------------------------
            // HasTracked
            // -----------------------------

            case MEET_TRACKED_HAS_TRACKED_SWIMMERS:
                tables.setTables("hasTrackedSwimmers");
                break;

            case MEET_TRACKED_HAS_TRACKED_TEAMS:
                tables.setTables("hasTrackedTeams");
                break;

            // -----------------------------
            // Split Time With Details
            // -----------------------------

            case SPLIT_TIMES_WITH_DETAILS:
                tables.setTables("SplitTimeWithDetails");
                break;

            // -----------------------------
            // Heat Entry With Details
            // -----------------------------

            case HEAT_ENTRIES_WITH_DETAILS:
                tables.setTables("HeatEntryWithDetails");
                break;

            case HEAT_ENTRIES_WITH_DETAILS_WITH_ID:
                a_2.v(a_2.m(tables, "HeatEntryWithDetails", "_id = '"), uri.getPathSegments().get(1), "'",
                        tables);
                break;

            case HEAT_ENTRIES_WITH_DETAILS_RELAY:
                tables.setTables("HeatEntryWithDetailsRelay");
                break;

            case HEAT_ENTRIES_WITH_DETAILS_WITH_ID_RELAY:
                a_2.v(a_2.m(tables, "HeatEntryWithDetailsRelay", "_id = '"), uri.getPathSegments().get(1), "'",
                        tables);
                break;

            // -----------------------------
            // Round Progress
            // -----------------------------

            case ROUND_PROGRESS_FOR_HEATS:
                // RoundForHeat is read whole. There is no id variant, so callers narrow it with a
                // selection on whitelisted view columns.
                tables.setTables("RoundForHeat");
                break;

            // -----------------------------
            // Team Score With Details
            // -----------------------------

            case TEAM_SCORES_WITH_DETAILS:
                tables.setTables("TeamScoreWithDetails");
                break;

            case TEAM_SCORES_WITH_DETAILS_WITH_ID:
                a_2.v(a_2.m(tables, "TeamScoreWithDetails", "_id = '"), uri.getPathSegments().get(1), "'",
                        tables);
                break;

            // -----------------------------
            // Purchased item
            // -----------------------------

            case PURCHASE:
                // The purchase table name is lowercase and singular, unlike the other tables. The
                // URI path purchase maps to it.
                tables.setTables("purchased");
                break;

            // -----------------------------
            // Updates
            // -----------------------------

            case UPDATE:
                tables.setTables("Updates");
                break;

            // -----------------------------
            // Tracking Filters
            // -----------------------------

            case TRACKING_FILTERS:
                tables.setTables("TrackingFilter");
                break;

            case TRACKING_FILTERS_WITH_ID:
                // Tracking filters are keyed by meet: the id in tracking_filters/<id> is compared
                // with meetId, not _id. That matches the meetId that insert puts at the end of the
                // URI it returns for this table.
                a_2.v(a_2.m(tables, "TrackingFilter", "meetId = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            // -----------------------------
            // Favorites
            // -----------------------------

            case FAVORITES:
                // Favorites are read from the FavoriteSwimmer table, while resolveTables builds
                // their whitelist from IUniqueSwimmerTable.
                tables.setTables("FavoriteSwimmer");
                break;

            case FAVORITES_WITH_ID:
                a_2.v(a_2.m(tables, "FavoriteSwimmer", "_id = '"), uri.getPathSegments().get(1), "'", tables);
                break;

            default:
                // Reached when the matcher returns NO_MATCH, for example for meets/5/events/9,
                // since no pattern is registered with four segments.
                throw new UnsupportedOperationException("Unknown uri for expanded selection: " + uri);

        }

        // Verify the selection against malicious arguments
        tables.setStrict(true);

        // Holds the whitelist for the matched URI. It is used both for aggregate arguments and for
        // plain or aliased columns.
        String[] allowedColumns;

        // A null projection stays null, which tells SQLite to return every column of the table or
        // view. The assignment inside the condition runs only when a projection exists, because &&
        // short-circuits.
        if (projection != null && (allowedColumns = resolveTables(uri)) != null) {
            Set<String> allowedSet = new HashSet<>(Arrays.asList(allowedColumns));
            String[] sanitizedProjection = new String[projection.length];

            for (int i = 0; i < projection.length; i++) {
                String col = projection[i].trim();
                String colUpper = col.toUpperCase();

                // Allow only simple aggregate functions at the start of the expression
                if (colUpper.matches("^(COUNT|SUM|AVG|MIN|MAX|TOTAL|GROUP_CONCAT)\\s*\\(.*")) {
                    // Extract the function and its parameter
                    int start = col.indexOf('(');
                    // The aggregate must end at the first closing parenthesis and may be followed
                    // only by an AS alias. For "MAX(created_date) AS latest", start is 3, end is
                    // 16 and the remainder " AS latest" matches. For "MAX(a)+1", the leftover "+1"
                    // fails the check.
                    int end = col.indexOf(')');
                    if (start == -1 || end == -1 || end < start
                            || !col.substring(end + 1).matches("(?i)(\\s+AS\\s+[A-Za-z_][A-Za-z0-9_]*)?")) {
                        throw new IllegalArgumentException("Invalid aggregate function syntax: " + col);
                    }

                    String functionParam = col.substring(start + 1, end).trim();

                    // Handle COUNT(*) and variations
                    if (functionParam.equals("*")) {
                        // COUNT(*), and any listed function written with *, is kept as the caller
                        // wrote it, alias included.
                        sanitizedProjection[i] = col;
                        continue;
                    }

                    // Handle COUNT(DISTINCT column) and similar functions
                    if (functionParam.toUpperCase().startsWith("DISTINCT ")) {
                        // Nine characters is the length of "DISTINCT " including its space.
                        // "COUNT(DISTINCT teamId)" therefore leaves "teamId", which must then pass
                        // the whitelist lookup below.
                        functionParam = functionParam.substring(9).trim();
                    }

                    // Verify column exists in allowed set
                    if (!allowedSet.contains(functionParam)) {
                        // Only one bare whitelisted column is accepted inside the parentheses.
                        // Expressions such as SUM(a*b), nested calls and several arguments all end
                        // here.
                        throw new IllegalArgumentException(
                                "Invalid column in aggregate function: " + functionParam);
                    }

                    // Allow only the exact function form - no additional operations
                    sanitizedProjection[i] = col;

                } else {
                    // Handle regular columns (alias or plain)
                    String[] parts = col.split("\\s+AS\\s+", 2);
                    // The split on AS is case-sensitive and yields at most two parts. "name AS n"
                    // gives base "name" and alias "n", while "name as n" is not split and is
                    // looked up whole, so it is rejected. The alias must be a plain identifier.
                    String baseColumn = parts[0].trim();
                    if (allowedSet.contains(baseColumn)
                            && (parts.length == 1 || parts[1].trim().matches("[A-Za-z_][A-Za-z0-9_]*"))) {
                        // The original entry is stored, not the trimmed col, so any surrounding
                        // spaces reach SQLite unchanged.
                        sanitizedProjection[i] = projection[i];
                    } else {
                        throw new IllegalArgumentException("Invalid column: " + baseColumn);
                    }
                }
            }
            // The rebuilt array has the same length and order as the input, so cursor column
            // indexes line up with what the caller asked for.
            projection = sanitizedProjection;
        } else {
            projection = null;
        }

        // The selection is checked before the arguments because checkSelectionArgs counts
        // placeholders in the string returned here. A null selection comes back null, and
        // checkSelectionArgs then returns null too, dropping any arguments the caller passed.
        selection = sanitizeSelection(uri, selection);
        selectionArgs = checkSelectionArgs(selection, selectionArgs);

        String[] sortColumns;
        // The sort order is rebuilt term by term instead of being passed through. "lastName
        // collate nocase desc, _id" becomes "lastName COLLATE NOCASE DESC, _id": keywords are
        // upper-cased and the column keeps the spelling the caller used. An empty or null sort
        // order becomes null, leaving SQLite's default order.
        if (!TextUtils.isEmpty(sortOrder) && (sortColumns = resolveTables(uri)) != null) {
            Set<String> allowedSet = new HashSet<>(Arrays.asList(sortColumns));
            Set<String> validDirections = new HashSet<>(Arrays.asList("ASC", "DESC"));
            Set<String> validCollations = new HashSet<>(Arrays.asList("BINARY", "NOCASE", "RTRIM"));
            Set<String> validNulls = new HashSet<>(Arrays.asList("NULLS FIRST", "NULLS LAST"));
            String[] parts = sortOrder.split(",");
            List<String> sanitizedParts = new ArrayList<>();
            for (String part : parts) {
                String trimmedPart = part.trim();
                trimmedPart = trimmedPart.replaceAll("\\s+", " ");
                // Runs of whitespace were collapsed on the line above, so the tokens are the words
                // of one term. An empty term, as in "a,,b", yields a single empty token that fails
                // the name-format check below.
                String[] tokens = trimmedPart.split("\\s+");
                if (tokens.length < 1) {
                    throw new IllegalArgumentException("Invalid sort order format: " + part);
                }
                String column = tokens[0];
                // Validate column name format
                if (!column.matches("^[a-zA-Z_][a-zA-Z0-9_]*$")) {
                    // Qualified names such as Swimmer.lastName and expressions fail this format
                    // check before the whitelist is consulted.
                    throw new IllegalArgumentException("Invalid column name format: " + column);
                }
                if (!allowedSet.contains(column)) {
                    throw new IllegalArgumentException("Column not allowed: " + column);
                }
                StringBuilder sb = new StringBuilder(column);
                int idx = 1;
                // Handle COLLATE followed by the value
                if (idx < tokens.length && tokens[idx].equalsIgnoreCase("COLLATE")) {
                    // A collation name must follow COLLATE, and only BINARY, NOCASE or RTRIM are
                    // accepted, compared upper-cased.
                    if (idx + 1 >= tokens.length) {
                        throw new IllegalArgumentException("COLLATE keyword requires a collation type: " + part);
                    }
                    String collation = tokens[idx + 1].toUpperCase();
                    if (!validCollations.contains(collation)) {
                        throw new IllegalArgumentException("Invalid collation type: " + collation);
                    }
                    sb.append(" COLLATE ").append(collation);
                    idx += 2;
                }
                // Handle sort direction (optional)
                if (idx < tokens.length && !tokens[idx].equalsIgnoreCase("NULLS")) {
                    // At this position any token other than NULLS must be ASC or DESC. After this
                    // step idx points at a possible NULLS pair.
                    String direction = tokens[idx].toUpperCase();
                    if (!validDirections.contains(direction)) {
                        throw new IllegalArgumentException("Invalid sort direction: " + direction);
                    }
                    sb.append(" ").append(direction);
                    idx++;
                }
                // Handle NULLS handling (optional)
                if (idx < tokens.length && tokens[idx].equalsIgnoreCase("NULLS")) {
                    // NULLS must be followed by FIRST or LAST. Tokens after that pair, or after a
                    // valid direction when no NULLS follows, are not copied into the rebuilt term.
                    if (idx + 1 >= tokens.length) {
                        throw new IllegalArgumentException("NULLS keyword requires FIRST or LAST: " + part);
                    }
                    String nullsHandling = (tokens[idx] + " " + tokens[idx + 1]).toUpperCase();
                    if (!validNulls.contains(nullsHandling)) {
                        throw new IllegalArgumentException("Invalid null handling: " + nullsHandling);
                    }
                    sb.append(" ").append(nullsHandling);
                }
                sanitizedParts.add(sb.toString());
            }
            // Terms are rejoined with ", ", so "a,b" comes out as "a, b".
            sortOrder = TextUtils.join(", ", sanitizedParts);
        } else {
            sortOrder = null;
        }

        SQLiteDatabase database = db;
        String[] columns = projection;
        String[] args = selectionArgs;
        String having = null;
        String groupBy = null;
        // groupBy and having are always null, so an aggregate in the projection treats all
        // matching rows as one group.
        Cursor cursor = tables.query(database, columns, selection, args, groupBy, having, sortOrder);
        // Observers of this cursor are woken by notifyChange calls for this URI, which insert,
        // update, delete and the batch flushes issue through notifyOrDefer.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    public final String[] resolveTables(Uri uri) {

        switch (uriMatcher.match(uri)) {

            // -----------------------------
            // Category
            // -----------------------------

            case CATEGORY:
            case CATEGORY_WITH_ID:
                return defaultColumnsFor(ICategoryTable.class);

            case STANDARDS_FOR_CATEGORY:
                return defaultColumnsFor(IStandardTable.class);

            case HEATS_FOR_CATEGORY:
                return unionColumns(
                    defaultColumnsFor(IHeatTable.class),
                    defaultColumnsFor(IHeatEntryTable.class)
                );

            // -----------------------------
            // Event
            // -----------------------------
            case EVENT:
            case EVENT_WITH_ID:
                return defaultColumnsFor(IEventTable.class);

            case ROUNDS_FOR_EVENT:
                return defaultColumnsFor(IRoundTable.class);

            case CATEGORIES_FOR_EVENT:
                return defaultColumnsFor(ICategoryTable.class);

            case STANDARDS_FOR_EVENT_WITH_CATEGORY:
                return queryTableColumns("StandardWithCategory");

            case HEATS_FOR_EVENT:
                return unionColumns(
                        defaultColumnsFor(IHeatTable.class),
                        defaultColumnsFor(IRoundTable.class));

            // -----------------------------
            // Heat
            // -----------------------------

            case HEAT:
            case HEAT_WITH_ID:
                return defaultColumnsFor(IHeatTable.class);

            case HEAT_ENTRIES_FOR_HEAT:
                return defaultColumnsFor(IHeatEntryTable.class);

            // -----------------------------
            // Heat Entry
            // -----------------------------

            case HEAT_ENTRY:
            case HEAT_ENTRY_WITH_ID:
                return defaultColumnsFor(IHeatEntryTable.class);

            case SWIMMER_HEAT_ENTRIES_FOR_HEAT_ENTRY:
                return defaultColumnsFor(ISwimmerHeatEntryTable.class);

            case SPLIT_TIMES_FOR_HEAT_ENTRY:
                return defaultColumnsFor(ISplitTimeTable.class);

            case SPLIT_TIMES_WITH_DETAILS_FOR_HEAT_ENTRY:
                return unionColumns(
                        queryTableColumns("SplitTimeWithDetails"),
                        defaultColumnsFor(ISplitTimeTable.class));

            // -----------------------------
            // Meet
            // -----------------------------

            case MEET:
            case MEET_WITH_ID:
                return defaultColumnsFor(IMeetTable.class);

            case EVENTS_FOR_MEET:
                return defaultColumnsFor(IEventTable.class);

            case SESSIONS_FOR_MEET:
                return defaultColumnsFor(ISessionTable.class);

            case TEAMS_FOR_MEET:
                return defaultColumnsFor(ITeamTable.class);

            case SWIMMERS_FOR_MEET:
                return defaultColumnsFor(ISwimmerTable.class);

            case MEET_IN_PROGRESS_EVENTS:
                return unionColumns(
                        queryTableColumns("MeetInProgressEvent"),
                        defaultColumnsFor(IEventTable.class));

            case SESSION_FOR_MEET_BY_MEET:
                return queryTableColumns("SessionForMeet");

            case SWIMMERS_WITH_DETAILS_FOR_MEET:
                // The quoted literals 'M' and 'F' are whitelisted as exact projection entries, so
                // a caller can select those constants. The selection check accepts any quoted
                // literal anyway, and the sort check rejects them by format.
                return unionColumns(
                        defaultColumnsFor(ISwimmerTable.class),
                        queryTableColumns("SwimmerWithDetails"),
                        List.of(
                            "'M'",
                            "'F'").toArray(new String[0]));

            case MEET_TRACKING_FILTERS:
                return defaultColumnsFor(ITrackingFilterTable.class);

            case MEET_TRACKING_HAS_TRACKED_SWIMMERS:
                return unionColumns(
                        queryTableColumns("hasTrackedSwimmers"),
                        defaultColumnsFor(ISwimmerTable.class));

            case MEET_TRACKING_HAS_TRACKED_TEAMS:
                return unionColumns(
                        queryTableColumns("hasTrackedTeams"),
                        defaultColumnsFor(ITeamTable.class));

            case TEAM_SCORES_FOR_MEET:
                return unionColumns(
                        defaultColumnsFor(ITeamScoreTable.class),
                        defaultColumnsFor(ITeamTable.class));

            case HEATS_FOR_MEET:
                return unionColumns(
                        defaultColumnsFor(IHeatTable.class),
                        defaultColumnsFor(IRoundTable.class),
                        defaultColumnsFor(IEventTable.class));

            case CATEGORIES_FOR_MEET:
                return unionColumns(
                        defaultColumnsFor(ICategoryTable.class),
                        defaultColumnsFor(IEventTable.class));

            case ROUNDS_FOR_MEET:
                return unionColumns(
                        defaultColumnsFor(IRoundTable.class),
                        defaultColumnsFor(IEventTable.class));

            case TEAM_SCORES_WITH_DETAILS_FOR_MEET:
                return queryTableColumns("TeamScoreWithDetails");

            // -----------------------------
            // Round
            // -----------------------------

            case ROUND:
            case ROUND_WITH_ID:
                return defaultColumnsFor(IRoundTable.class);

            case HEATS_FOR_ROUND:
                return defaultColumnsFor(IHeatTable.class);

            case HEAT_ENTRIES_FOR_ROUND:
                return unionColumns(
                        defaultColumnsFor(IHeatEntryTable.class),
                        defaultColumnsFor(IHeatTable.class));

            case SWIMMER_HEAT_ENTRIES_FOR_ROUND:
                return unionColumns(
                        defaultColumnsFor(ISwimmerHeatEntryTable.class),
                        defaultColumnsFor(IHeatEntryTable.class),
                        defaultColumnsFor(IHeatTable.class));

            case SPLIT_TIMES_FOR_ROUND:
                return unionColumns(
                        defaultColumnsFor(ISplitTimeTable.class),
                        defaultColumnsFor(IHeatEntryTable.class),
                        defaultColumnsFor(IHeatTable.class));

            case SWIMMERS_FOR_ROUND:
                return unionColumns(
                        defaultColumnsFor(ISwimmerTable.class),
                        defaultColumnsFor(ISwimmerHeatEntryTable.class),
                        defaultColumnsFor(IHeatEntryTable.class),
                        defaultColumnsFor(IHeatTable.class));

            case SPLIT_TIMES_WITH_DETAILS_FOR_ROUND:
                return unionColumns(
                        queryTableColumns("SplitTimeWithDetails"),
                        defaultColumnsFor(ISplitTimeTable.class),
                        defaultColumnsFor(IHeatEntryTable.class),
                        defaultColumnsFor(IHeatTable.class));

            // -----------------------------
            // Session
            // -----------------------------

            case SESSION:
            case SESSION_WITH_ID:
                return defaultColumnsFor(ISessionTable.class);

            case ROUNDS_FOR_SESSION:
                return defaultColumnsFor(IRoundTable.class);

            case EVENTS_FOR_SESSION:
                return queryTableColumns("EventForSession");

            case HEATS_FOR_SESSION:
                return unionColumns(
                    defaultColumnsFor(IHeatTable.class),
                    defaultColumnsFor(IRoundTable.class)
                );

            case CATEGORIES_FOR_SESSION:
                return unionColumns(
                    defaultColumnsFor(ICategoryTable.class),
                    defaultColumnsFor(IRoundTable.class)
                );

            case EVENTS_FOR_ROUND_IN_SESSION:
                return unionColumns(
                    defaultColumnsFor(IEventTable.class),
                    defaultColumnsFor(IRoundTable.class)
                );

            // -----------------------------
            // Split Time
            // -----------------------------

            case SPLIT_TIME:
            case SPLIT_TIME_WITH_ID:
                return defaultColumnsFor(ISplitTimeTable.class);

            // -----------------------------
            // Standards
            // -----------------------------

            case STANDARD:
            case STANDARD_WITH_ID:
                return defaultColumnsFor(IStandardTable.class);

            // -----------------------------
            // Swimmer
            // -----------------------------

            case SWIMMER:
            case SWIMMER_WITH_ID:
                return defaultColumnsFor(ISwimmerTable.class);

            case SWIMMER_HEAT_ENTRIES_FOR_SWIMMER:
                return defaultColumnsFor(ISwimmerHeatEntryTable.class);

            case SPLIT_TIMES_FOR_SWIMMER:
                return defaultColumnsFor(ISplitTimeTable.class);

            case SWIMMER_SCORES_FOR_SWIMMER:
                return defaultColumnsFor(ISwimmerScoreTable.class);

            case EVENTS_FOR_SWIMMER:
                // The double-quoted status strings are whitelisted the same way, for the
                // projection. In a selection, a token wrapped in double quotes passes regardless
                // of this list.
                return unionColumns(
                        defaultColumnsFor(ISessionTable.class),
                        queryTableColumns("EventForSwimmer"),
                        List.of(
                            "\"completed\"",
                            "\"in_progress\"",
                            "\"not_started\"",
                            "\"pending_result\"").toArray(new String[0]));

            case HEAT_ENTRIES_FOR_SWIMMER:
                return unionColumns(
                        defaultColumnsFor(IHeatEntryTable.class),
                        defaultColumnsFor(ISwimmerHeatEntryTable.class));

            case TEAMS_FOR_SWIMMER:
                return unionColumns(
                        defaultColumnsFor(ITeamTable.class),
                        defaultColumnsFor(ISwimmerTable.class));

            case SPLIT_TIME_WITH_DETAILS_FOR_SWIMMER:
                return unionColumns(
                        queryTableColumns("SplitTimeWithDetails"),
                        defaultColumnsFor(ISplitTimeTable.class));

            // -----------------------------
            // Swimmer Heat Entry
            // -----------------------------

            case SWIMMER_HEAT_ENTRY:
            case SWIMMER_HEAT_ENTRY_WITH_ID:
                return defaultColumnsFor(ISwimmerHeatEntryTable.class);

            // -----------------------------
            // Swimmer Score
            // -----------------------------

            case SWIMMER_SCORE:
            case SWIMMER_SCORE_WITH_ID:
                return defaultColumnsFor(ISwimmerScoreTable.class);

            // -----------------------------
            // Team
            // -----------------------------

            case TEAM:
            case TEAM_WITH_ID:
                return defaultColumnsFor(ITeamTable.class);

            case TEAM_SCORES_FOR_TEAM:
                return defaultColumnsFor(ITeamScoreTable.class);

            case SWIMMER_FOR_TEAM:
                return defaultColumnsFor(ISwimmerTable.class);

            // The qualified name SwimmerWithDetails.isTrackedGlobally is whitelisted verbatim. It
            // passes as a projection entry or selection token written exactly like that, while the
            // sort check's identifier pattern rejects it because of the dot.
            case SWIMMER_WITH_DETAILS_FOR_TEAM:
                return unionColumns(
                    queryTableColumns("SwimmerWithDetails"),
                    defaultColumnsFor(ISwimmerTable.class),
                    List.of(
                        "'M'",
                        "'F'"
                    ).toArray(new String[0]),
                    List.of(
                        "SwimmerWithDetails.isTrackedGlobally"
                    ).toArray(new String[0]));

            // -----------------------------
            // Team Score
            // -----------------------------

            case TEAM_SCORE:
            case TEAM_SCORE_WITH_ID:
                return defaultColumnsFor(ITeamScoreTable.class);

            // -----------------------------
            // MeetInProgressEvents
            // -----------------------------

            case MEET_IN_PROGRESS_EVENT:
                return queryTableColumns("MeetInProgressEvent");

            // -----------------------------
            // Events for a session
            // -----------------------------

            case EVENT_FOR_SESSION:
                return queryTableColumns("EventForSession");

            // -----------------------------
            // Events for a swimmer
            // -----------------------------

            case EVENT_FOR_SWIMMER:
                return queryTableColumns("EventForSwimmer");

            // -----------------------------
            // Swimmer With Details
            // -----------------------------

            case SWIMMER_WITH_DETAILS:
            case SWIMMER_WITH_DETAILS_WITH_ID:
                return queryTableColumns("SwimmerWithDetails");

            // -----------------------------
            // Sessions for a meet
            // -----------------------------

            case SESSION_FOR_MEET:
            case SESSION_FOR_MEET_WITH_ID:
                return queryTableColumns("SessionForMeet");

            // -----------------------------
            // HasTracked
            // -----------------------------

            case MEET_TRACKED_HAS_TRACKED_SWIMMERS:
                return queryTableColumns("hasTrackedSwimmers");

            case MEET_TRACKED_HAS_TRACKED_TEAMS:
                return queryTableColumns("hasTrackedTeams");

            // -----------------------------
            // Split Time With Details
            // -----------------------------

            case SPLIT_TIMES_WITH_DETAILS:
                return queryTableColumns("SplitTimeWithDetails");

            // -----------------------------
            // Heat Entry With Details
            // -----------------------------

            case HEAT_ENTRIES_WITH_DETAILS:
            case HEAT_ENTRIES_WITH_DETAILS_WITH_ID:
                return queryTableColumns("HeatEntryWithDetails");

            case HEAT_ENTRIES_WITH_DETAILS_RELAY:
            case HEAT_ENTRIES_WITH_DETAILS_WITH_ID_RELAY:
                return queryTableColumns("HeatEntryWithDetailsRelay");

            // -----------------------------
            // Round Progress
            // -----------------------------

            case ROUND_PROGRESS_FOR_HEATS:
                return queryTableColumns("RoundForHeat");

            // -----------------------------
            // Team Score With Details
            // -----------------------------

            case TEAM_SCORES_WITH_DETAILS:
            case TEAM_SCORES_WITH_DETAILS_WITH_ID:
                return queryTableColumns("TeamScoreWithDetails");

            // -----------------------------
            // Purchased item
            // -----------------------------

            case PURCHASE:
                return defaultColumnsFor(IPurchasedItemsTable.class);

            // -----------------------------
            // Updates
            // -----------------------------

            case UPDATE:
                // The quoted method names allow projection entries that are exactly these
                // literals. unionColumns keeps the Updates interface columns first and appends the
                // literals after them.
                return unionColumns(
                        defaultColumnsFor(IUpdateTable.class),
                        List.of(
                                "'searchMeets'",
                                "'getMeetById'",
                                "'getSessionById'",
                                "'getEventById'",
                                "'getRoundProgressById'",
                                "'getSwimmerById'",
                                "'getSwimmersForMeet'",
                                "'getScoresForMeet'",
                                "'getStandardsForEvent'",
                                "'getTeamsForMeet'",
                                "'getTeamById'",
                                "'getMeetsBySwimmerId'",
                                "'getMeetsBySwimmerIds'",
                                "'getMeetsByDeviceIds'",
                                "'getMeetsNearby'",
                                "'synchronizeFavoritesForDevice'",
                                "'getFavoredSwimmersForDevice'",
                                "'getProductsForMeet'",
                                "'searchSwimmers'",
                                "'searchSwimmersAdvanced'",
                                "'searchMeetsForSwimmer'",
                                "'getFavoriteSwimmersHeatEntries'",
                                "'getFavoriteTeamsHeatEntries'"
                        ).toArray(new String[0]));

            // -----------------------------
            // Tracking filters
            // -----------------------------

            case TRACKING_FILTERS:
            case TRACKING_FILTERS_WITH_ID:
                return defaultColumnsFor(ITrackingFilterTable.class);

            // -----------------------------
            // Favorites
            // -----------------------------

            case FAVORITES:
            case FAVORITES_WITH_ID:
                return defaultColumnsFor(IUniqueSwimmerTable.class);

            default:
                // Mirrors query's default branch, so a URI unknown here fails the projection,
                // selection or sort check even before any SQL runs.
                throw new UnsupportedOperationException("Unknown uri for expanded selection: " + uri);

        }
    }

    // Collects the static String fields named COLUMN_* or *_COL of the class, its interfaces and superclasses
    public static void collectColumns(Class<?> type, LinkedHashSet<String> columns) {
        try {
            // Only declared fields are read, so each level of the type hierarchy is covered by
            // recursion: interfaces first, then the superclass chain up to but not including
            // Object. A name found at several levels keeps its first position because the set is a
            // LinkedHashSet.
            for (Field field : type.getDeclaredFields()) {
                if ((field.getName().startsWith("COLUMN_") || field.getName().endsWith("_COL"))
                        && field.getType() == String.class && Modifier.isStatic(field.getModifiers())) {
                    // field.get(null) reads the static value, so the whitelist holds the column
                    // names stored in the constants, not the constant names. A constant COLUMN_X
                    // holding "x" contributes "x".
                    columns.add((String) field.get(null));
                }
            }
            for (Class<?> iface : type.getInterfaces()) {
                collectColumns(iface, columns);
            }
            Class<?> superclass = type.getSuperclass();
            if (superclass != null && superclass != Object.class) {
                collectColumns(superclass, columns);
            }
        } catch (IllegalAccessException e) {
            // An IllegalAccessException, such as one from reading a field that is not accessible,
            // ends the scan of this type and of its interfaces and superclasses not yet visited.
            // Names already added stay in the set, and the caller gets the shorter list with only
            // a log entry.
            ActiveLog.e(TAG, "Error extracting columns from " + type.getSimpleName(), e);
        }
    }

    /**
     * Merges several whitelists in argument order and skips null arrays. ["_id","name"] and
     * ["_id","heatId"] give ["_id","name","heatId"].
     */
    public static String[] unionColumns(String[]... columnSets) {
        Set<String> columns = new LinkedHashSet<>();
        for (String[] columnSet : columnSets) {
            if (columnSet != null) {
                columns.addAll(Arrays.asList(columnSet));
            }
        }
        return columns.toArray(new String[0]);
    }

    /**
     * Seeds _id, created_date and isTracked before reflection, so every table whitelist contains
     * them even if the interface does not declare them. A later duplicate found by reflection does
     * not move them.
     */
    public static String[] defaultColumnsFor(Class<?> type) {
        LinkedHashSet<String> columns = new LinkedHashSet<>();
        columns.add("_id");
        columns.add("created_date");
        columns.add("isTracked");
        collectColumns(type, columns);
        return columns.toArray(new String[0]);
    }

    public final String[] queryTableColumns(String table) {
        Cursor cursor = CacheDatabaseHelper.getInstance(getContext()).getReadableDatabase().rawQuery("PRAGMA table_info(" + table + ")", null);
        Set<String> columns = new LinkedHashSet<>();
        columns.add("_id");
        columns.add("created_date");
        columns.add("isTracked");
        try {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if the result lacks a name column. The finally
                // block still closes the cursor.
                columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        } finally {
            cursor.close();
        }
        return columns.toArray(new String[0]);
    }

    /**
     * Only list URIs are accepted. Each case writes one row with CONFLICT_REPLACE, so a row that
     * clashes on _id or another unique key is replaced instead of failing. The case then notifies
     * the request URI, or queues it inside a batch, and returns an item URI built from a value in
     * the supplied ContentValues.
     */
    @Override
    public final Uri insert(Uri uri, ContentValues values) {

        String foreignKeyId;
        SQLiteDatabase db = CacheDatabaseHelper.getInstance(getContext()).getWritableDatabase();
        switch (uriMatcher.match(uri)) {

            // -----------------------------
            // Category
            // -----------------------------

            case CATEGORY:
                // The row id returned by insertWithOnConflict is not used. The returned URI is
                // built from the _id value the caller supplied.
                db.insertWithOnConflict("Category", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyOrDefer(uri);
                // With no _id in values, getAsString returns null and null is passed as the id to
                // appendUriPath.
                foreignKeyId = values.getAsString("_id");
                return NetworkHelpers.appendUriPath(CacheTableOne.CONTENT_URI, foreignKeyId);

            // -----------------------------
            // Event
            // -----------------------------

            case EVENT:
                db.insertWithOnConflict("Event", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyOrDefer(uri);
                foreignKeyId = values.getAsString("_id");
                return NetworkHelpers.appendUriPath(CacheTableTwo.CONTENT_URI, foreignKeyId);

            // -----------------------------
            // Heat
            // -----------------------------

            case HEAT:
                db.insertWithOnConflict("Heat", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyOrDefer(uri);
                foreignKeyId = values.getAsString("_id");
                return NetworkHelpers.appendUriPath(CacheTableThree.CONTENT_URI, foreignKeyId);

            // -----------------------------
            // Heat Entry
            // -----------------------------

            case HEAT_ENTRY:
                db.insertWithOnConflict("HeatEntry", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyOrDefer(uri);
                foreignKeyId = values.getAsString("_id");
                return NetworkHelpers.appendUriPath(CacheTableFour.CONTENT_URI, foreignKeyId);

            // -----------------------------
            // Meet
            // -----------------------------

            case MEET:
                db.insertWithOnConflict("Meet", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyOrDefer(uri);
                foreignKeyId = values.getAsString("_id");
                // Meet item URIs come from MeetContract.buildMeetUri instead of the appendUriPath
                // helper that the other tables use.
                return MeetContract.buildMeetUri(foreignKeyId);

            // -----------------------------
            // Round
            // -----------------------------

            case ROUND:
                db.insertWithOnConflict("Round", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyOrDefer(uri);
                foreignKeyId = values.getAsString("_id");
                return NetworkHelpers.appendUriPath(CacheTableSix.CONTENT_URI, foreignKeyId);

            // -----------------------------
            // Session
            // -----------------------------

            case SESSION:
                db.insertWithOnConflict("Session", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyOrDefer(uri);
                foreignKeyId = values.getAsString("_id");
                return NetworkHelpers.appendUriPath(SessionUri.CONTENT_URI, foreignKeyId);

            // -----------------------------
            // Split Time
            // -----------------------------

            case SPLIT_TIME:
                db.insertWithOnConflict("SplitTime", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyOrDefer(uri);
                foreignKeyId = values.getAsString("_id");
                return NetworkHelpers.appendUriPath(SplitTimeUri.CONTENT_URI, foreignKeyId);

            // -----------------------------
            // Standard
            // -----------------------------

            case STANDARD:
                db.insertWithOnConflict("Standards", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyOrDefer(uri);
                foreignKeyId = values.getAsString("_id");
                return NetworkHelpers.appendUriPath(CacheTableEight.CONTENT_URI, foreignKeyId);

            // -----------------------------
            // Swimmer
            // -----------------------------

            case SWIMMER:
                db.insertWithOnConflict("Swimmer", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyOrDefer(uri);
                foreignKeyId = values.getAsString("_id");
                return NetworkHelpers.appendUriPath(SwimmerContract.CONTENT_URI, foreignKeyId);

            // -----------------------------
            // Swimmer Heat Entry
            // -----------------------------

            case SWIMMER_HEAT_ENTRY:
                db.insertWithOnConflict("SwimmerHeatEntry", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyOrDefer(uri);
                foreignKeyId = values.getAsString("_id");
                return NetworkHelpers.appendUriPath(CacheTableTen.CONTENT_URI, foreignKeyId);

            // -----------------------------
            // Swimmer Score
            // -----------------------------

            case SWIMMER_SCORE:
                db.insertWithOnConflict("SwimmerScore", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyOrDefer(uri);
                foreignKeyId = values.getAsString("_id");
                return NetworkHelpers.appendUriPath(CacheTableEleven.CONTENT_URI, foreignKeyId);

            // -----------------------------
            // Team
            // -----------------------------

            case TEAM:
                db.insertWithOnConflict("Team", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyOrDefer(uri);
                foreignKeyId = values.getAsString("_id");
                return NetworkHelpers.appendUriPath(CacheTableThirteen.CONTENT_URI, foreignKeyId);

            // -----------------------------
            // Team Score
            // -----------------------------

            case TEAM_SCORE:
                db.insertWithOnConflict("TeamScore", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyOrDefer(uri);
                foreignKeyId = values.getAsString("_id");
                return NetworkHelpers.appendUriPath(CacheTableFourteen.CONTENT_URI, foreignKeyId);

            // -----------------------------
            // Purchased item
            // -----------------------------

            case PURCHASE:
                // Purchases use insertOrThrow, so a constraint violation surfaces as SQLException,
                // which also aborts an enclosing batch. No item URI is returned.
                db.insertOrThrow("purchased", null, values);
                notifyOrDefer(uri);
                return null;

            // -----------------------------
            // Updates
            // -----------------------------

            case UPDATE:
                db.insertWithOnConflict("Updates", null,
                        values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyOrDefer(uri);
                // Update rows are identified by objectId, which becomes the last segment of the
                // returned URI.
                foreignKeyId = values.getAsString("objectId");
                return NetworkHelpers.appendUriPath(CacheTableFifteen.CONTENT_URI, foreignKeyId);

            // -----------------------------
            // Tracking filters
            // -----------------------------

            case TRACKING_FILTERS:
                db.insertWithOnConflict("TrackingFilter", null,
                        values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyOrDefer(uri);
                foreignKeyId = values.getAsString("meetId");
                return NetworkHelpers.appendUriPath(CacheTableSixteen.CONTENT_URI, foreignKeyId);

            default:
                // Id and child URIs such as meets/5 cannot be inserted into and end here.
                throw new UnsupportedOperationException("Unknown uri for insert: " + uri);
        }
    }

    /**
     * Deletes through the builder from buildQueryBuilder, so the URI-derived condition and the
     * caller's checked selection apply together, with strict mode on as in query. Returns the row
     * count reported by SQLiteQueryBuilder.delete.
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = CacheDatabaseHelper.getInstance(getContext()).getWritableDatabase();
        SQLiteQueryBuilder builder = buildQueryBuilder(uri);
        builder.setStrict(true);
        selection = sanitizeSelection(uri, selection);
        String[] sanitizedArgs = checkSelectionArgs(selection, selectionArgs);
        int count = builder.delete(db, selection, sanitizedArgs);

        // Create new notification URI by removing the last segment from the full path
        List<String> segments = new Vector<>(uri.getPathSegments());
        // Notification goes to the parent path. A URI ending in meets/5 notifies the list URI
        // ending in meets, so list observers hear about single-row deletes, and meets/5/events
        // notifies meets/5. buildUpon keeps the scheme and authority and replaces only the path.
        segments.remove(segments.size() - 1);
        var pathWithout = TextUtils.join("/", segments);
        Uri notifyUri = uri.buildUpon().path(pathWithout).build();

        notifyOrDefer(notifyUri);
        return count;
    }

    /**
     * Maps each code to a MIME string. List and child codes mostly use the dir prefix and
     * single-row codes the item prefix, although some child codes such as ROUNDS_FOR_EVENT use
     * item. Codes with no case here, SPLIT_TIME_WITH_ID and STANDARD_WITH_ID among them, throw
     * like unmatched URIs.
     */
    @Override
    public final String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {

            // -----------------------------
            // Category
            // -----------------------------

            case CATEGORY:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "category";
            case CATEGORY_WITH_ID:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "category";
            case STANDARDS_FOR_CATEGORY:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "standard";
            case HEATS_FOR_CATEGORY:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "heatentry";

            // -----------------------------
            // Event
            // -----------------------------

            case EVENT:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "event";
            case EVENT_WITH_ID:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "event";
            case ROUNDS_FOR_EVENT:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "round";
            case CATEGORIES_FOR_EVENT:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "category";
            case STANDARDS_FOR_EVENT_WITH_CATEGORY:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "standard";
            case HEATS_FOR_EVENT:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "heat";

            // -----------------------------
            // Heat
            // -----------------------------

            case HEAT:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "heat";
            case HEAT_WITH_ID:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "heat";
            case HEAT_ENTRIES_FOR_HEAT:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "heatentry";

            // -----------------------------
            // Heat Entry
            // -----------------------------

            case HEAT_ENTRY:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "heatentry";
            case HEAT_ENTRY_WITH_ID:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "heatentry";

            case SWIMMER_HEAT_ENTRIES_FOR_HEAT_ENTRY:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "swimmerheatentry";
            case SPLIT_TIMES_FOR_HEAT_ENTRY:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "splittime";
            case SPLIT_TIMES_WITH_DETAILS_FOR_HEAT_ENTRY:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "splitTimesWithDetails";

            // -----------------------------
            // Meet
            // -----------------------------

            case MEET:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "meet";

            case MEET_WITH_ID:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "meet";

            case EVENTS_FOR_MEET:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "event";

            case SESSIONS_FOR_MEET:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "session";

            case TEAMS_FOR_MEET:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "team";

            case SWIMMERS_FOR_MEET:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "swimmer";

            case MEET_IN_PROGRESS_EVENTS:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "meetInProgressEvent";

            case SESSION_FOR_MEET_BY_MEET:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "session";

            case SWIMMERS_WITH_DETAILS_FOR_MEET:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "swimmerWithDetails";

            case MEET_TRACKING_HAS_TRACKED_SWIMMERS:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "hasTrackedSwimmers";

            case MEET_TRACKING_HAS_TRACKED_TEAMS:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "hasTrackedTeams";

            case TEAM_SCORES_WITH_DETAILS_FOR_MEET:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "teamScoreDetails";

            case HEATS_FOR_MEET:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "heat";

            case CATEGORIES_FOR_MEET:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "category";

            case ROUNDS_FOR_MEET:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "round";

            case MEET_TRACKING_FILTERS:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "trackingFilter";

            case TEAM_SCORES_FOR_MEET:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "teamscore";

            // -----------------------------
            // Round
            // -----------------------------

            case ROUND:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "round";
            case ROUND_WITH_ID:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "round";
            case HEATS_FOR_ROUND:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "heat";
            case HEAT_ENTRIES_FOR_ROUND:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "heatentry";
            case SWIMMER_HEAT_ENTRIES_FOR_ROUND:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "swimmerheatentry";
            case SPLIT_TIMES_FOR_ROUND:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "splittime";
            case SPLIT_TIMES_WITH_DETAILS_FOR_ROUND:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "splitTimesWithDetails";
            case SWIMMERS_FOR_ROUND:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "swimmer";

            // -----------------------------
            // Session
            // -----------------------------

            case SESSION:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "session";
            case SESSION_WITH_ID:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "session";
            case ROUNDS_FOR_SESSION:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "round";
            case CATEGORIES_FOR_SESSION:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "category";
            case HEATS_FOR_SESSION:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "heat";
            case EVENTS_FOR_SESSION:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "eventForSession";
            case EVENTS_FOR_ROUND_IN_SESSION:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "event";

            // -----------------------------
            // Split Time
            // -----------------------------

            case SPLIT_TIME:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "splittime";

            // -----------------------------
            // Standards
            // -----------------------------

            case STANDARD:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "standard";

            // -----------------------------
            // Swimmer
            // -----------------------------

            case SWIMMER:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "swimmer";
            case SWIMMER_WITH_ID:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "swimmer";

            case SWIMMER_HEAT_ENTRIES_FOR_SWIMMER:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "heatentry";
            case SPLIT_TIMES_FOR_SWIMMER:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "splittime";
            case SWIMMER_SCORES_FOR_SWIMMER:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "swimmerscroe";
            case EVENTS_FOR_SWIMMER:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "eventForSwimmer";
            case HEAT_ENTRIES_FOR_SWIMMER:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "heatentry";
            case TEAMS_FOR_SWIMMER:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "team";
            case SPLIT_TIME_WITH_DETAILS_FOR_SWIMMER:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "splitTimesWithDetails";

            // -----------------------------
            // Swimmer Heat Entry
            // -----------------------------

            case SWIMMER_HEAT_ENTRY:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "swimmerheatentry";

            // -----------------------------
            // Swimmer Score
            // -----------------------------

            case SWIMMER_SCORE:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "swimmerscroe";

            // -----------------------------
            // Team
            // -----------------------------

            case TEAM:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "team";
            case TEAM_WITH_ID:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "team";
            case TEAM_SCORES_FOR_TEAM:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "teamscore";
            case SWIMMER_FOR_TEAM:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "swimmer";
            case SWIMMER_WITH_DETAILS_FOR_TEAM:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "swimmerWithDetails";

            // -----------------------------
            // Team Score
            // -----------------------------

            case TEAM_SCORE:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "teamscore";

            case MEET_IN_PROGRESS_EVENT:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "meetInProgressEvent";

            case EVENT_FOR_SESSION:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "eventForSession";

            case EVENT_FOR_SWIMMER:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "eventForSwimmer";

            case SWIMMER_WITH_DETAILS:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "swimmerWithDetails";
            case SWIMMER_WITH_DETAILS_WITH_ID:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "swimmerWithDetails";

            case SESSION_FOR_MEET:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "sessionForMeet";
            case SESSION_FOR_MEET_WITH_ID:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "sessionForMeet";

            // -----------------------------
            // HasTracked
            // -----------------------------

            case MEET_TRACKED_HAS_TRACKED_SWIMMERS:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "hasTrackedSwimmers";

            case MEET_TRACKED_HAS_TRACKED_TEAMS:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "hasTrackedTeams";

            // -----------------------------
            // Split Time With Details
            // -----------------------------

            case SPLIT_TIMES_WITH_DETAILS:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "splitTimesWithDetails";

            // -----------------------------
            // Round Progress
            // -----------------------------

            case ROUND_PROGRESS_FOR_HEATS:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "roundForHeat";

            // -----------------------------
            // Team Score With Details
            // -----------------------------

            case TEAM_SCORES_WITH_DETAILS:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "teamScoreDetails";
            case TEAM_SCORES_WITH_DETAILS_WITH_ID:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "teamScoreDetails";

            // -----------------------------
            // Purchased item
            // -----------------------------

            case PURCHASE:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "purchase";

            // -----------------------------
            // Updates
            // -----------------------------

            case UPDATE:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "update";

            // -----------------------------
            // Tracking filters
            // -----------------------------

            case TRACKING_FILTERS:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "trackingFilter";
            case TRACKING_FILTERS_WITH_ID:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "trackingFilter";

            // -----------------------------
            // Favorites
            // -----------------------------

            case FAVORITES:
                return VND_ANDROID_CURSOR_DIR + VENDOR + "favoriteSwimmer";
            case FAVORITES_WITH_ID:
                return VND_ANDROID_CURSOR_ITEM + VENDOR + "favoriteSwimmer";

            default:
                throw new UnsupportedOperationException("Unknown uri for type: " + uri);
        }
    }

    /**
     * Uses the same builder and the same selection and argument checks as delete, then writes
     * values through SQLiteQueryBuilder.update. Only the selection is compared with the whitelist;
     * the keys in values are passed on as given.
     */
    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = CacheDatabaseHelper.getInstance(getContext()).getWritableDatabase();
        SQLiteQueryBuilder builder = buildQueryBuilder(uri);
        builder.setStrict(true);
        selection = sanitizeSelection(uri, selection);
        String[] sanitizedArgs = checkSelectionArgs(selection, selectionArgs);
        int count = builder.update(db, values, selection, sanitizedArgs);

        // Unlike delete, this notifies the request URI itself, and it does so even when count is
        // zero.
        notifyOrDefer(uri);

        return count;
    }

    /**
     * Called from insert, update and delete, possibly on several binder threads. Being
     * synchronized makes reading the flag and adding to the queue one step relative to the flush
     * methods, which clear both.
     */
    public final synchronized void notifyOrDefer(Uri uri) {
        if (deferNotifications) {
            pendingUris.add(uri);
        } else {
            Context ctx = getContext();
            // getContext() is null until the provider is attached, and in that case nothing is
            // sent.
            if (ctx != null) {
                ContentResolver resolver = ctx.getContentResolver();
                if (resolver != null) {
                    resolver.notifyChange(uri, null);
                }
            }
        }
    }

    /**
     * Sends one notifyChange per queued URI in first-insertion order, then empties the queue and
     * turns deferral off. The lock is held throughout, so a concurrent notifyOrDefer waits until
     * the flush ends.
     */
    public final synchronized void flushPendingNotifications() {
        for (Uri uri : pendingUris) {
            Context ctx = getContext();
            if (ctx != null) {
                ContentResolver resolver = ctx.getContentResolver();
                if (resolver != null) {
                    resolver.notifyChange(uri, null);
                }
            }
        }
        pendingUris.clear();
        deferNotifications = false;
    }

    /**
     * Runs every operation inside one SQLite transaction. Each ContentProviderOperation calls back
     * into this provider's insert, update or delete, which find deferNotifications set and queue
     * their URIs. On success the transaction is marked successful and the queue is drained, and
     * endTransaction in finally then commits. If any operation throws, finally ends the
     * transaction without the success mark, which rolls it back, and the exception propagates.
     */
    @Override
    public final ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = CacheDatabaseHelper.getInstance(getContext()).getWritableDatabase();
        boolean successful = false;

        // The flag is set under the same monitor that notifyOrDefer and the flush methods use, so
        // writes made by the operations see it.
        synchronized (this) {
            deferNotifications = true;
        }
        // If beginTransaction throws, the flag stays true, because the try block and its finally
        // have not been entered yet.
        db.beginTransaction();

        try {
            int count = operations.size();
            ContentProviderResult[] results = new ContentProviderResult[count];

            for (int i = 0; i < count; i++) {
                try {
                    // Passing results and the index lets an operation use back-references to
                    // earlier results in this batch, such as the URI returned by an earlier
                    // insert.
                    results[i] = operations.get(i).apply(this, results, i);
                } catch (SQLiteException | OperationApplicationException e) {
                    // The failing operation is logged and the exception is rethrown unchanged.
                    // Other runtime exceptions, such as IllegalArgumentException from the
                    // selection checks, skip this log but still pass through the finally block.
                    ActiveLog.e(TAG, "operation failed on " + operations.get(i).toString());
                    throw e;
                }
            }

            db.setTransactionSuccessful();
            successful = true;
            // The queue is drained after setTransactionSuccessful and before the finally block's
            // endTransaction. successful is already true at this point, so finally does not notify
            // a second time.
            flushPendingNotifications();

            return results;
        } finally {
            // On failure the queued URIs are still notified and deferral is switched off, so the
            // provider does not stay in queuing mode. Observers are therefore told of changes
            // whose writes were rolled back.
            if (!successful) {
                ActiveLog.e(TAG, "applyBatch failed, rolling back transaction");
                notifyDeferredChanges();
            }
            db.endTransaction();
        }
    }

    /**
     * Follows the same transaction and deferral flow as applyBatch, then, still inside that
     * transaction, replace-inserts each BaseObject into the table it names. Those direct inserts
     * bypass insert and queue no notification URIs of their own. Operation results serve only as
     * back-references and are not returned.
     */
    public final void applyBatchWithInserts(ArrayList<ContentProviderOperation> operations, ArrayList<BaseObject> objs) throws OperationApplicationException {
        SQLiteDatabase db = CacheDatabaseHelper.getInstance(getContext()).getWritableDatabase();
        boolean successful = false;

        synchronized (this) {
            deferNotifications = true;
        }
        db.beginTransaction();

        try {
            int count = operations.size();
            ContentProviderResult[] results = new ContentProviderResult[count];

            for (int i = 0; i < count; i++) {
                try {
                    results[i] = operations.get(i).apply(this, results, i);
                    ActiveLog.e(TAG, "operation done: " + operations.get(i).toString());
                } catch (SQLiteException | OperationApplicationException e) {
                    ActiveLog.e(TAG, "operation failed on " + operations.get(i).toString());
                    throw e;
                }
            }

            // One ContentValues instance is reused for every object. getContentValues fills it
            // before each insert, and whether keys from an earlier object remain depends on what
            // that method writes.
            ContentValues values = new ContentValues();

            for (BaseObject obj : objs) {
                obj.getContentValues(values);
                long result = db.insertWithOnConflict(obj.getTable(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // -1 from insertWithOnConflict means the row was not written. It becomes an
                // SQLiteException so that the catch below wraps it and the transaction is rolled
                // back.
                if (result == -1) {
                    throw new SQLiteException();
                }
            }

            db.setTransactionSuccessful();
            successful = true;
            flushPendingNotifications();
        } catch (SQLiteException e) {
            // SQLiteExceptions thrown by the operations themselves land here too and are rethrown
            // as OperationApplicationException with the cause attached. An
            // OperationApplicationException from an operation passes through unwrapped.
            ActiveLog.e(TAG, "exception during transaction", e);
            throw new OperationApplicationException("exception during transaction", e);
        } finally {
            if (!successful) {
                ActiveLog.e(TAG, "applyBatch failed, rolling back transaction");
                notifyDeferredChanges();
            }
            db.endTransaction();
        }
    }

    /**
     * Unlike flushPendingNotifications, this does nothing when deferral is already off, so a call
     * after a successful flush sends no duplicate notifications.
     */
    public final synchronized void notifyDeferredChanges() {
        if (deferNotifications) {
            for (Uri uri : pendingUris) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            pendingUris.clear();
            deferNotifications = false;
        }
    }

    /**
     * Checks a WHERE fragment token by token against the URI's whitelist and a few SQL keywords,
     * then returns it reassembled from the same tokens, so an accepted selection keeps its exact
     * text. The first token that is not a keyword, operator, ?, unsigned number, quoted string or
     * whitelisted name raises IllegalArgumentException.
     */
    public final String sanitizeSelection(Uri uri, String selection) {
        if (selection == null) {
            return null;
        }

        String[] validColumns = resolveTables(uri);
        if (validColumns == null) {
            return null;
        }

        Set<String> allowedColumns = new HashSet<>(Arrays.asList(validColumns));
        Set<String> allowedTokens = new HashSet<>(Arrays.asList(
                "AND", "OR", "NOT", "IN", "LIKE", "BETWEEN", "IS", "NULL", "DISTINCT", "UPPER", "LOWER"));

        // The zero-width look-behind and look-ahead cut before and after every =, <, >, !, (, ),
        // comma, whitespace and single quote, keeping each as its own token. "name = 'O''Brien'"
        // becomes name, " ", =, " ", ', O, ', ', Brien, '.
        String[] tokens = selection.split("((?<=[=<>!(),\\s'])|(?=[=<>!(),\\s']))");
        List<String> tokenList = new ArrayList<>(Arrays.asList(tokens));
        List<String> processedTokens = new ArrayList<>();

        int i = 0;
        while (i < tokenList.size()) {
            String token = tokenList.get(i);
            // A single quote opens a literal, and every following token, whitespace and operators
            // included, is glued onto it up to the closing quote. "'a = b'" therefore becomes one
            // token whose contents are never looked up as columns.
            if (token.equals("'")) {
                StringBuilder stringLiteral = new StringBuilder("'");
                i++;
                while (i < tokenList.size()) {
                    String nextToken = tokenList.get(i);
                    stringLiteral.append(nextToken);
                    if (nextToken.equals("'")) {
                        // Two quotes in a row inside a literal are SQL's escaped quote, so both
                        // are kept and scanning continues and 'O''Brien' stays one token. An
                        // unterminated literal runs to the end of the selection and is rejected
                        // below because it does not end with a quote.
                        if (i + 1 < tokenList.size() && tokenList.get(i + 1).equals("'")) {
                            // Escaped quote
                            stringLiteral.append("'");
                            i += 2;
                        } else {
                            // End of string
                            i++;
                            break;
                        }
                    } else {
                        i++;
                    }
                }
                processedTokens.add(stringLiteral.toString());
            } else {
                processedTokens.add(token);
                i++;
            }
        }

        StringBuilder sanitized = new StringBuilder();
        for (String token : processedTokens) {
            String trimmedToken = token.trim();
            if (trimmedToken.isEmpty()) {
                // Whitespace tokens and runs of operator characters pass as they are. Since the
                // split isolates each operator character, >= arrives as > and = separately and
                // both pass.
                sanitized.append(token);
            } else if (trimmedToken.matches("[=<>!(),\\s]+")) {
                sanitized.append(token);
            } else if (allowedTokens.contains(trimmedToken.toUpperCase())) {
                // Keywords are compared upper-cased, so and, And and AND all pass. Column names,
                // by contrast, must match the whitelist exactly, including case.
                sanitized.append(token);
            } else if (trimmedToken.equals("?")) {
                sanitized.append(token);
            } else if (trimmedToken.matches("\\d+(\\.\\d+)?")) {
                // Only unsigned integers and decimals pass, so tokens such as -1 or 1e3 are
                // rejected as unknown.
                sanitized.append(token);
            } else if (trimmedToken.startsWith("'") && trimmedToken.endsWith("'")) {
                sanitized.append(token);
            } else if (trimmedToken.startsWith("\"") && trimmedToken.endsWith("\"")) {
                // Double-quoted tokens pass without a whitelist lookup. Because " is not a split
                // character, "x" arrives as one token only when it contains no whitespace or
                // operator characters.
                sanitized.append(token);
            } else if (allowedColumns.contains(trimmedToken)) {
                // A table-qualified name passes only if that exact dotted string is in the
                // whitelist, as with SwimmerWithDetails.isTrackedGlobally.
                sanitized.append(token);
            } else {
                throw new IllegalArgumentException("Invalid token in selection: " + trimmedToken);
            }
        }
        return sanitized.toString();
    }

    /**
     * Counts ? placeholders outside single- and double-quoted text and requires exactly that many
     * arguments. "name = ? AND note = '?'" counts 1, so one argument is needed. On success it
     * returns a new array holding the same elements. With a null selection it returns null
     * whatever arguments were given.
     */
    public static String[] checkSelectionArgs(String selection, String[] selectionArgs) {
        if (selection != null) {
            int placeholderCount = 0;
            boolean inSingleQuote = false;
            boolean inDoubleQuote = false;
            for (int i = 0; i < selection.length(); i++) {
                char c = selection.charAt(i);
                if (c == '\'' && !inDoubleQuote) {
                    if (inSingleQuote) {
                        // Check for escaped quote
                        if (i + 1 < selection.length() && selection.charAt(i + 1) == '\'') {
                            // Inside a single-quoted string, '' is an escaped quote, so the index
                            // skips the second quote and the string stays open. In 'it''s ?' the ?
                            // is still quoted and not counted.
                            i++; // Skip escaped quote
                        } else {
                            inSingleQuote = false;
                        }
                    } else {
                        inSingleQuote = true;
                    }
                } else if (c == '"' && !inSingleQuote) {
                    inDoubleQuote = !inDoubleQuote;
                } else if (c == '?' && !inSingleQuote && !inDoubleQuote) {
                    placeholderCount++;
                }
            }
            // A null arguments array counts as zero. "a = ?" with null arguments therefore throws,
            // while a selection with no placeholders passes with null or an empty array.
            int argsLength = selectionArgs == null ? 0 : selectionArgs.length;
            if (placeholderCount != argsLength) {
                throw new IllegalArgumentException("Number of selectionArgs (" + argsLength +
                        ") does not match number of placeholders (" + placeholderCount +
                        ") in selection: " + selection);
            }
            // An empty array passed with a placeholder-free selection comes back as a new empty
            // array, not null.
            if (selectionArgs != null) {
                String[] validArgs = new String[argsLength];
                for (int i = 0; i < selectionArgs.length; i++) {
                    validArgs[i] = selectionArgs[i];
                }
                return validArgs;
            }
        }
        return null;
    }

    /**
     * Builds the SQLiteQueryBuilder used by delete and update; being static, it touches no
     * instance state. It covers fewer codes than query: HEATS_FOR_CATEGORY, HEATS_FOR_ROUND,
     * MEET_IN_PROGRESS_EVENTS and EVENTS_FOR_SWIMMER, among others, have no case. Those reach the
     * default, which logs and returns a builder with no table set instead of throwing.
     */
    @SuppressWarnings({"java:S1192", "CyclomaticComplexity"})
    public static SQLiteQueryBuilder buildQueryBuilder(Uri uri) {

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            // -----------------------------
            // Category
            // -----------------------------

            case CATEGORY:
                queryBuilder.setTables("Category");
                break;

            case CATEGORY_WITH_ID:
                a_2.v(a_2.m(queryBuilder, "Category", "_id = '"), uri.getPathSegments().get(1), "'", queryBuilder);
                break;

            case STANDARDS_FOR_CATEGORY:
                a_2.v(a_2.m(queryBuilder, "Standards", "categoryId = '"), uri.getPathSegments().get(1), "'", queryBuilder);
                break;

            // -----------------------------
            // Event
            // -----------------------------

            case EVENT:
                queryBuilder.setTables("Event");
                break;

            case EVENT_WITH_ID:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "Event", "_id = '")
                        .append(CacheTableTwo.getId(uri)).append("'").toString());
                break;

            case ROUNDS_FOR_EVENT:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "Round", "eventId = '")
                        .append(CacheTableTwo.getId(uri)).append("'").toString());
                break;

            case CATEGORIES_FOR_EVENT:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "Category", "eventId = '")
                        .append(CacheTableTwo.getId(uri)).append("'").toString());
                break;

            case STANDARDS_FOR_EVENT_WITH_CATEGORY:
                // For delete and update this code targets the Standards table through a subquery
                // over the event's categories. query instead reads the StandardWithCategory view
                // filtered on c_id.
                queryBuilder.appendWhere(a_2.m(queryBuilder, "Standards",
                        "categoryId IN (SELECT _id FROM Category WHERE eventId = '")
                        .append(CacheTableTwo.getId(uri)).append("')").toString());
                break;

            case HEATS_FOR_EVENT:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "Heat",
                        "roundId IN (SELECT _id FROM Round WHERE eventId = '")
                        .append(CacheTableTwo.getId(uri)).append("')").toString());
                break;

            // -----------------------------
            // Heat
            // -----------------------------

            case HEAT:
                queryBuilder.setTables("Heat");
                break;

            case HEAT_WITH_ID:
                a_2.v(a_2.m(queryBuilder, "Heat", "_id = '"), uri.getPathSegments().get(1), "'", queryBuilder);
                break;

            // -----------------------------
            // Heat Entry
            // -----------------------------

            case HEAT_ENTRY:
                queryBuilder.setTables("HeatEntry");
                break;

            case HEAT_ENTRY_WITH_ID:
                a_2.v(a_2.m(queryBuilder, "HeatEntry", "_id = '"), uri.getPathSegments().get(1), "'", queryBuilder);
                break;

            // -----------------------------
            // Meet
            // -----------------------------
            case MEET:
                queryBuilder.setTables("Meet");
                break;

            case MEET_WITH_ID:
                a_2.p(uri, a_2.m(queryBuilder, "Meet", "_id = '"), "'", queryBuilder);
                break;

            case EVENTS_FOR_MEET:
                a_2.p(uri, a_2.m(queryBuilder, "Event", "meetId = '"), "'", queryBuilder);
                break;

            case SESSIONS_FOR_MEET:
                a_2.p(uri, a_2.m(queryBuilder, "Session", "meetId = '"), "'", queryBuilder);
                break;

            case TEAMS_FOR_MEET:
                a_2.p(uri, a_2.m(queryBuilder, "Team", "meetId = '"), "'", queryBuilder);
                break;

            case SWIMMERS_FOR_MEET:
                a_2.p(uri, a_2.m(queryBuilder, "Swimmer", "meetId = '"), "'", queryBuilder);
                break;

            case MEET_TRACKING_FILTERS:
                a_2.p(uri, a_2.m(queryBuilder, "TrackingFilter", "meetId = '"), "'", queryBuilder);
                break;

            case MEET_TRACKING_HAS_TRACKED_SWIMMERS:
                a_2.p(uri, a_2.m(queryBuilder, "hasTrackedSwimmers", "meetId = '"), "'", queryBuilder);
                break;

            case MEET_TRACKING_HAS_TRACKED_TEAMS:
                a_2.p(uri, a_2.m(queryBuilder, "hasTrackedTeams", "meetId = '"), "'", queryBuilder);
                break;

            case HEATS_FOR_MEET:
                a_2.p(uri, a_2.m(queryBuilder, "Heat",
                        "roundId IN (SELECT Round._id FROM Round JOIN Event ON Event._id = Round.eventId WHERE Event.meetId = '"),
                        "')", queryBuilder);
                break;

            case TEAM_SCORES_FOR_MEET:
                a_2.p(uri, a_2.m(queryBuilder, "TeamScore",
                        "teamId IN (SELECT _id FROM Team WHERE meetId = '"),
                        "')", queryBuilder);
                break;

            case CATEGORIES_FOR_MEET:
                a_2.p(uri, a_2.m(queryBuilder, "Category",
                        "_id IN (SELECT Category._id FROM Category JOIN Event ON Event._id = Category.eventId WHERE Event.meetId = '"),
                        "')", queryBuilder);
                break;

            case ROUNDS_FOR_MEET:
                a_2.p(uri, a_2.m(queryBuilder, "Round",
                        "eventId IN (SELECT _id FROM Event WHERE meetId = '"),
                        "')", queryBuilder);
                break;

            // -----------------------------
            // Round
            // -----------------------------

            case ROUND:
                queryBuilder.setTables("Round");
                break;

            case ROUND_WITH_ID:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "Round", "_id = '")
                        .append(CacheTableSix.getId(uri)).append("'").toString());
                break;

            case SPLIT_TIMES_FOR_ROUND:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "SplitTime",
                        "heatEntryId IN (SELECT HeatEntry._id FROM HeatEntry JOIN Heat ON Heat._id = HeatEntry.heatId WHERE Heat.roundId = '")
                        .append(CacheTableSix.getId(uri)).append("')").toString());
                break;

            case SWIMMER_HEAT_ENTRIES_FOR_ROUND:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "SwimmerHeatEntry",
                        "heatEntryId IN (SELECT HeatEntry._id FROM HeatEntry JOIN Heat ON Heat._id = HeatEntry.heatId WHERE Heat.roundId = '")
                        .append(CacheTableSix.getId(uri)).append("')").toString());
                break;

            case HEAT_ENTRIES_FOR_ROUND:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "HeatEntry",
                        "heatId IN (SELECT Heat._id FROM Heat WHERE Heat.roundId = '")
                        .append(CacheTableSix.getId(uri)).append("')").toString());
                break;

            case SPLIT_TIMES_WITH_DETAILS_FOR_ROUND:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "SplitTimeWithDetails",
                        "heatEntryId IN (SELECT HeatEntry._id FROM HeatEntry JOIN Heat ON Heat._id = HeatEntry.heatId WHERE Heat.roundId = '")
                        .append(CacheTableSix.getId(uri)).append("')").toString());
                break;

            // -----------------------------
            // Session
            // -----------------------------

            case SESSION:
                queryBuilder.setTables("Session");
                break;

            case SESSION_WITH_ID:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "Session", "_id = '")
                        .append(SessionUri.getId(uri)).append("'").toString());
                break;

            case ROUNDS_FOR_SESSION:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "Round", "sessionId = '")
                        .append(SessionUri.getId(uri)).append("'").toString());
                break;

            case HEATS_FOR_SESSION:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "Heat",
                        "roundId IN (SELECT _id FROM Round WHERE sessionId = '")
                        .append(SessionUri.getId(uri)).append("')").toString());
                break;

            case CATEGORIES_FOR_SESSION:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "Category",
                        "eventId IN (SELECT eventId FROM Round WHERE sessionId = '")
                        .append(SessionUri.getId(uri)).append("')").toString());
                break;

            case EVENTS_FOR_ROUND_IN_SESSION:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "Event",
                        "_id IN (SELECT eventId FROM Round WHERE sessionId = '")
                        .append(SessionUri.getId(uri)).append("')").toString());
                break;

            // -----------------------------
            // Split Time
            // -----------------------------

            case SPLIT_TIME:
                queryBuilder.setTables("SplitTime");
                break;

            case SPLIT_TIME_WITH_ID:
                a_2.v(a_2.m(queryBuilder, "SplitTime", "_id = '"), uri.getPathSegments().get(1), "'", queryBuilder);
                break;

            // -----------------------------
            // Standards
            // -----------------------------

            case STANDARD:
                queryBuilder.setTables("Standards");
                break;

            case STANDARD_WITH_ID:
                a_2.v(a_2.m(queryBuilder, "Standards", "_id = '"), uri.getPathSegments().get(1), "'", queryBuilder);
                break;

            // -----------------------------
            // Swimmer
            // -----------------------------

            case SWIMMER:
                queryBuilder.setTables("Swimmer");
                break;

            case SWIMMER_WITH_ID:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "Swimmer", "_id = '")
                        .append(SwimmerContract.getId(uri)).append("'").toString());
                break;

            case SWIMMER_HEAT_ENTRIES_FOR_SWIMMER:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "SwimmerHeatEntry", "swimmerId = '")
                        .append(SwimmerContract.getId(uri)).append("'").toString());
                break;

            case SPLIT_TIMES_FOR_SWIMMER:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "SplitTime", "swimmerId = '")
                        .append(SwimmerContract.getId(uri)).append("'").toString());
                break;

            case SWIMMER_SCORES_FOR_SWIMMER:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "SwimmerScore", "swimmerId = '")
                        .append(SwimmerContract.getId(uri)).append("'").toString());
                break;

            case HEAT_ENTRIES_FOR_SWIMMER:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "HeatEntry",
                        "_id IN (SELECT heatEntryId FROM SwimmerHeatEntry WHERE swimmerId = '")
                        .append(SwimmerContract.getId(uri)).append("')").toString());
                break;

            case TEAMS_FOR_SWIMMER:
                queryBuilder.appendWhere(a_2.m(queryBuilder, "Team",
                        "_id IN (SELECT teamId FROM Swimmer WHERE _id = '")
                        .append(SwimmerContract.getId(uri)).append("')").toString());
                break;

            // -----------------------------
            // Swimmer Heat Entry
            // -----------------------------

            case SWIMMER_HEAT_ENTRY:
                queryBuilder.setTables("SwimmerHeatEntry");
                break;

            case SWIMMER_HEAT_ENTRY_WITH_ID:
                a_2.v(a_2.m(queryBuilder, "SwimmerHeatEntry", "_id = '"), uri.getPathSegments().get(1), "'", queryBuilder);
                break;

            // -----------------------------
            // Swimmer Score
            // -----------------------------

            case SWIMMER_SCORE:
                queryBuilder.setTables("SwimmerScore");
                break;

            case SWIMMER_SCORE_WITH_ID:
                a_2.v(a_2.m(queryBuilder, "SwimmerScore", "_id = '"), uri.getPathSegments().get(1), "'", queryBuilder);
                break;

            // -----------------------------
            // Team
            // -----------------------------

            case TEAM:
                queryBuilder.setTables("Team");
                break;

            case TEAM_WITH_ID:
                a_2.v(a_2.m(queryBuilder, "Team", "_id = '"), uri.getPathSegments().get(1), "'", queryBuilder);
                break;

            // -----------------------------
            // Team Score
            // -----------------------------

            case TEAM_SCORE:
                queryBuilder.setTables("TeamScore");
                break;

            case TEAM_SCORE_WITH_ID:
                a_2.v(a_2.m(queryBuilder, "TeamScore", "_id = '"), uri.getPathSegments().get(1), "'", queryBuilder);
                break;

            // -----------------------------
            // MeetInProgressEvents
            // -----------------------------

            case MEET_IN_PROGRESS_EVENT:
                queryBuilder.setTables("MeetInProgressEvent");
                break;

            // -----------------------------
            // Events for a session
            // -----------------------------

            case EVENT_FOR_SESSION:
                queryBuilder.setTables("EventForSession");
                break;

            // -----------------------------
            // Swimmer With Details
            // -----------------------------

            case SWIMMER_WITH_DETAILS:
                queryBuilder.setTables("SwimmerWithDetails");
                break;

            case SWIMMER_WITH_DETAILS_WITH_ID:
                a_2.v(a_2.m(queryBuilder, "SwimmerWithDetails", "_id = '"), uri.getPathSegments().get(1), "'", queryBuilder);
                break;

            // -----------------------------
            // Events for a swimmer
            // -----------------------------

            case EVENT_FOR_SWIMMER:
                queryBuilder.setTables("EventForSwimmer");
                break;

            // -----------------------------
            // Sessions for a meet
            // -----------------------------

            case SESSION_FOR_MEET:
                queryBuilder.setTables("SessionForMeet");
                break;

            case SESSION_FOR_MEET_WITH_ID:
                a_2.v(a_2.m(queryBuilder, "SessionForMeet", "_id = '"), uri.getPathSegments().get(1), "'", queryBuilder);
                break;

            // -----------------------------
            // HasTracked
            // -----------------------------

            case MEET_TRACKED_HAS_TRACKED_SWIMMERS:
                queryBuilder.setTables("hasTrackedSwimmers");
                break;

            case MEET_TRACKED_HAS_TRACKED_TEAMS:
                queryBuilder.setTables("hasTrackedTeams");
                break;

            // -----------------------------
            // Split Time With Details
            // -----------------------------

            case SPLIT_TIMES_WITH_DETAILS:
                queryBuilder.setTables("SplitTimeWithDetails");
                break;

            // -----------------------------
            // Round Progress
            // -----------------------------

            case ROUND_PROGRESS_FOR_HEATS:
                queryBuilder.setTables("RoundForHeat");
                break;

            // -----------------------------
            // Team Score With Details
            // -----------------------------

            case TEAM_SCORES_WITH_DETAILS:
                queryBuilder.setTables("TeamScoreWithDetails");
                break;

            case TEAM_SCORES_WITH_DETAILS_WITH_ID:
                a_2.v(a_2.m(queryBuilder, "TeamScoreWithDetails", "_id = '"), uri.getPathSegments().get(1), "'", queryBuilder);
                break;

            // -----------------------------
            // Updates
            // -----------------------------

            case UPDATE:
                queryBuilder.setTables("Updates");
                break;

            // -----------------------------
            // Purchased item
            // -----------------------------

            case PURCHASE:
                queryBuilder.setTables("purchased");
                break;

            // -----------------------------
            // Tracking filters
            // -----------------------------

            case TRACKING_FILTERS:
                queryBuilder.setTables("TrackingFilter");
                break;

            case TRACKING_FILTERS_WITH_ID:
                a_2.v(a_2.m(queryBuilder, "TrackingFilter", "meetId = '"), uri.getPathSegments().get(1), "'", queryBuilder);
                break;

            // -----------------------------
            // Favorites
            // -----------------------------

            case FAVORITES:
                queryBuilder.setTables("FavoriteSwimmer");
                break;

            case FAVORITES_WITH_ID:
                a_2.v(a_2.m(queryBuilder, "FavoriteSwimmer", "_id = '"), uri.getPathSegments().get(1), "'", queryBuilder);
                break;

            default:
                // Only logs, so delete and update go on to use a builder without tables.
                ActiveLog.e(TAG, "Unknown uri for simple selection: " + uri);
                break;
        }
        return queryBuilder;
    }

    /**
     * Shared by all instances and filled by the static block at the end. It must stay declared
     * before that block, because the block reads it and static initializers run in source order.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // -----------------------------
    // Category
    // -----------------------------
    private static final int CATEGORY = 100;
    /**
     * Patterns are paths relative to CONTENT_AUTHORITY. Each code's hundreds group covers one
     * entity, for example 100 to 103 for categories, and UriMatcher.match returns these ints for
     * the switches.
     */
    private static final String CATEGORY_1 = "categories";
    private static final int CATEGORY_WITH_ID = 101;
    private static final String CATEGORY_WITH_ID_1 = "categories/*";
    private static final int STANDARDS_FOR_CATEGORY = 102;
    private static final String STANDARDS_FOR_CATEGORY_1 = "categories/*/standards";
    private static final int HEATS_FOR_CATEGORY = 103;
    private static final String HEATS_FOR_CATEGORY_1 = "categories/*/heat_entries";

    // -----------------------------
    // Event
    // -----------------------------
    private static final int EVENT = 200;
    private static final String EVENT_1 = "events";
    private static final int EVENT_WITH_ID = 201;
    private static final String EVENT_WITH_ID_1 = "events/*";
    private static final int ROUNDS_FOR_EVENT = 202;
    private static final String ROUNDS_FOR_EVENT_1 = "events/*/rounds";
    private static final int CATEGORIES_FOR_EVENT = 203;
    private static final String CATEGORIES_FOR_EVENT_1 = "events/*/categories";
    private static final int STANDARDS_FOR_EVENT_WITH_CATEGORY = 204;
    private static final String STANDARDS_FOR_EVENT_WITH_CATEGORY_1 = "events/*/standards_with_category";
    private static final int HEATS_FOR_EVENT = 205;
    private static final String HEATS_FOR_EVENT_1 = "events/*/heats";

    // -----------------------------
    // Heat
    // -----------------------------
    private static final int HEAT = 300;
    private static final String HEAT_1 = "heats";
    private static final int HEAT_WITH_ID = 301;
    private static final String HEAT_WITH_ID_1 = "heats/*";
    private static final int HEAT_ENTRIES_FOR_HEAT = 302;
    private static final String HEAT_ENTRIES_FOR_HEAT_1 = "heats/*/heat_entries";

    // -----------------------------
    // Heat Entry
    // -----------------------------
    private static final int HEAT_ENTRY = 400;
    private static final String HEAT_ENTRY_1 = "heat_entries";
    private static final int HEAT_ENTRY_WITH_ID = 401;
    private static final String HEAT_ENTRY_WITH_ID_1 = "heat_entries/*";
    private static final int SWIMMER_HEAT_ENTRIES_FOR_HEAT_ENTRY = 402;
    private static final String SWIMMER_HEAT_ENTRIES_FOR_HEAT_ENTRY_1 = "heat_entries/*/swimmer_heat_entries";
    private static final int SPLIT_TIMES_FOR_HEAT_ENTRY = 403;
    private static final String SPLIT_TIMES_FOR_HEAT_ENTRY_1 = "heat_entries/*/split_times";
    private static final int SPLIT_TIMES_WITH_DETAILS_FOR_HEAT_ENTRY = 404;
    private static final String SPLIT_TIMES_WITH_DETAILS_FOR_HEAT_ENTRY_1 = "heat_entries/*/split_times_with_details";

    // -----------------------------
    // Meet
    // -----------------------------
    private static final int MEET = 500;
    private static final String MEET_1 = "meets";
    private static final int MEET_WITH_ID = 501;
    private static final String MEET_WITH_ID_1 = "meets/*";
    private static final int EVENTS_FOR_MEET = 502;
    private static final String EVENTS_FOR_MEET_1 = "meets/*/events";
    private static final int SESSIONS_FOR_MEET = 503;
    private static final String SESSIONS_FOR_MEET_1 = "meets/*/sessions";
    private static final int TEAMS_FOR_MEET = 504;
    private static final String TEAMS_FOR_MEET_1 = "meets/*/teams";
    private static final int SWIMMERS_FOR_MEET = 505;
    private static final String SWIMMERS_FOR_MEET_1 = "meets/*/swimmers";
    private static final int MEET_IN_PROGRESS_EVENTS = 506;
    private static final String MEET_IN_PROGRESS_EVENTS_1 = "meets/*/meet_in_progress_events";
    private static final int SWIMMERS_WITH_DETAILS_FOR_MEET = 508;
    private static final String SWIMMERS_WITH_DETAILS_FOR_MEET_1 = "meets/*/swimmers_with_details";
    private static final int TEAM_SCORES_WITH_DETAILS_FOR_MEET = 509;
    private static final String TEAM_SCORES_WITH_DETAILS_FOR_MEET_1 = "meets/*/team_scores_with_details";
    /**
     * Codes only need to be unique, not consecutive or declared in order, so 507 sitting between
     * 509 and 510 has no effect.
     */
    private static final int SESSION_FOR_MEET_BY_MEET = 507;
    private static final String SESSION_FOR_MEET_BY_MEET_1 = "meets/*/sessions_for_meet";
    private static final int HEATS_FOR_MEET = 510;
    private static final String HEATS_FOR_MEET_1 = "meets/*/heats";
    private static final int TEAM_SCORES_FOR_MEET = 511;
    private static final String TEAM_SCORES_FOR_MEET_1 = "meets/*/team_scores";
    private static final int CATEGORIES_FOR_MEET = 512;
    private static final String CATEGORIES_FOR_MEET_1 = "meets/*/categories";
    private static final int ROUNDS_FOR_MEET = 513;
    private static final String ROUNDS_FOR_MEET_1 = "meets/*/rounds";
    private static final int MEET_TRACKING_FILTERS = 514;
    private static final String MEET_TRACKING_FILTERS_1 = "meets/*/tracking_filters";
    private static final int MEET_TRACKING_HAS_TRACKED_SWIMMERS = 515;
    private static final String MEET_TRACKING_HAS_TRACKED_SWIMMERS_1 = "meets/*/has_tracked_swimmers";
    private static final int MEET_TRACKING_HAS_TRACKED_TEAMS = 516;
    private static final String MEET_TRACKING_HAS_TRACKED_TEAMS_1 = "meets/*/has_tracked_teams";

    // -----------------------------
    // Round
    // -----------------------------
    private static final int ROUND = 600;
    private static final String ROUND_1 = "rounds";
    private static final int ROUND_WITH_ID = 601;
    private static final String ROUND_WITH_ID_1 = "rounds/*";
    private static final int HEATS_FOR_ROUND = 602;
    private static final String HEATS_FOR_ROUND_1 = "rounds/*/heats";
    private static final int SPLIT_TIMES_FOR_ROUND = 603;
    private static final String SPLIT_TIMES_FOR_ROUND_1 = "rounds/*/split_times";
    private static final int SWIMMER_HEAT_ENTRIES_FOR_ROUND = 604;
    private static final String SWIMMER_HEAT_ENTRIES_FOR_ROUND_1 = "rounds/*/swimmer_heat_entries";
    private static final int HEAT_ENTRIES_FOR_ROUND = 605;
    private static final String HEAT_ENTRIES_FOR_ROUND_1 = "rounds/*/heat_entries";
    private static final int SPLIT_TIMES_WITH_DETAILS_FOR_ROUND = 606;
    private static final String SPLIT_TIMES_WITH_DETAILS_FOR_ROUND_1 = "rounds/*/split_times_with_details";
    private static final int SWIMMERS_FOR_ROUND = 607;
    private static final String SWIMMERS_FOR_ROUND_1 = "rounds/*/swimmers";

    // -----------------------------
    // Session
    // -----------------------------
    private static final int SESSION = 700;
    private static final String SESSION_1 = "sessions";
    private static final int SESSION_WITH_ID = 701;
    private static final String SESSION_WITH_ID_1 = "sessions/*";
    private static final int ROUNDS_FOR_SESSION = 702;
    private static final String ROUNDS_FOR_SESSION_1 = "sessions/*/rounds";
    private static final int EVENTS_FOR_SESSION = 703;
    private static final String EVENTS_FOR_SESSION_1 = "sessions/*/events_for_session";
    private static final int HEATS_FOR_SESSION = 704;
    private static final String HEATS_FOR_SESSION_1 = "sessions/*/heats";
    private static final int CATEGORIES_FOR_SESSION = 705;
    private static final String CATEGORIES_FOR_SESSION_1 = "sessions/*/categories";
    private static final int EVENTS_FOR_ROUND_IN_SESSION = 706;
    private static final String EVENTS_FOR_ROUND_IN_SESSION_1 = "sessions/*/events";

    // -----------------------------
    // Split Time
    // -----------------------------
    private static final int SPLIT_TIME = 800;
    private static final String SPLIT_TIME_1 = "split_times";
    private static final int SPLIT_TIME_WITH_ID = 801;
    private static final String SPLIT_TIME_WITH_ID_1 = "split_times/*";

    // -----------------------------
    // Standards
    // -----------------------------
    private static final int STANDARD = 900;
    private static final String STANDARD_1 = "standards";
    private static final int STANDARD_WITH_ID = 901;
    private static final String STANDARD_WITH_ID_1 = "standards/*";

    // -----------------------------
    // Swimmer
    // -----------------------------
    private static final int SWIMMER = 1000;
    private static final String SWIMMER_1 = "swimmers";
    private static final int SWIMMER_WITH_ID = 1001;
    private static final String SWIMMER_WITH_ID_1 = "swimmers/*";
    private static final int SWIMMER_HEAT_ENTRIES_FOR_SWIMMER = 1002;
    private static final String SWIMMER_HEAT_ENTRIES_FOR_SWIMMER_1 = "swimmers/*/swimmer_heat_entries";
    private static final int SPLIT_TIMES_FOR_SWIMMER = 1003;
    private static final String SPLIT_TIMES_FOR_SWIMMER_1 = "swimmers/*/split_times";
    private static final int SWIMMER_SCORES_FOR_SWIMMER = 1004;
    private static final String SWIMMER_SCORES_FOR_SWIMMER_1 = "swimmers/*/swimmer_scores";
    private static final int EVENTS_FOR_SWIMMER = 1005;
    private static final String EVENTS_FOR_SWIMMER_1 = "swimmers/*/events_for_swimmer";
    private static final int HEAT_ENTRIES_FOR_SWIMMER = 1006;
    private static final String HEAT_ENTRIES_FOR_SWIMMER_1 = "swimmers/*/heat_entries";
    private static final int TEAMS_FOR_SWIMMER = 1007;
    private static final String TEAMS_FOR_SWIMMER_1 = "swimmers/*/teams";
    private static final int SPLIT_TIME_WITH_DETAILS_FOR_SWIMMER = 1008;
    private static final String SPLIT_TIME_WITH_DETAILS_FOR_SWIMMER_1 = "swimmers/*/split_times_with_details";

    // -----------------------------
    // Swimmer Heat Entry
    // -----------------------------
    private static final int SWIMMER_HEAT_ENTRY = 1100;
    private static final String SWIMMER_HEAT_ENTRY_1 = "swimmer_heat_entries";
    private static final int SWIMMER_HEAT_ENTRY_WITH_ID = 1101;
    private static final String SWIMMER_HEAT_ENTRY_WITH_ID_1 = "swimmer_heat_entries/*";

    // -----------------------------
    // Swimmer Score
    // -----------------------------
    private static final int SWIMMER_SCORE = 1200;
    private static final String SWIMMER_SCORE_1 = "swimmer_scores";
    private static final int SWIMMER_SCORE_WITH_ID = 1201;
    private static final String SWIMMER_SCORE_WITH_ID_1 = "swimmer_scores/*";

    // -----------------------------
    // Team
    // -----------------------------
    private static final int TEAM = 1300;
    private static final String TEAM_1 = "teams";
    private static final int TEAM_WITH_ID = 1301;
    private static final String TEAM_WITH_ID_1 = "teams/*";
    private static final int TEAM_SCORES_FOR_TEAM = 1302;
    private static final String TEAM_SCORES_FOR_TEAM_1 = "teams/*/team_scores";
    private static final int SWIMMER_FOR_TEAM = 1303;
    private static final String SWIMMER_FOR_TEAM_1 = "teams/*/swimmers";
    private static final int SWIMMER_WITH_DETAILS_FOR_TEAM = 1304;
    private static final String SWIMMER_WITH_DETAILS_FOR_TEAM_1 = "teams/*/swimmers_with_details";

    // -----------------------------
    // Team Score
    // -----------------------------
    private static final int TEAM_SCORE = 1400;
    private static final String TEAM_SCORE_1 = "team_scores";
    private static final int TEAM_SCORE_WITH_ID = 1401;
    private static final String TEAM_SCORE_WITH_ID_1 = "team_scores/*";

    // -----------------------------
    // MeetInProgressEvents
    // -----------------------------
    private static final int MEET_IN_PROGRESS_EVENT = 1500;
    private static final String MEET_IN_PROGRESS_EVENT_1 = "meet_in_progress_events";

    // -----------------------------
    // Events for a session
    // -----------------------------

    private static final int EVENT_FOR_SESSION = 1700;
    private static final String EVENT_FOR_SESSION_1 = "events_for_session";

    // -----------------------------
    // Events for a swimmer
    // -----------------------------

    private static final int EVENT_FOR_SWIMMER = 1800;
    private static final String EVENT_FOR_SWIMMER_1 = "events_for_swimmer";

    // -----------------------------
    // Swimmer With Details
    // -----------------------------

    private static final int SWIMMER_WITH_DETAILS = 1600;
    private static final String SWIMMER_WITH_DETAILS_1 = "swimmers_with_details";
    private static final int SWIMMER_WITH_DETAILS_WITH_ID = 1601;
    private static final String SWIMMER_WITH_DETAILS_WITH_ID_1 = "swimmers_with_details/*";

    // -----------------------------
    // Sessions for a meet
    // -----------------------------

    private static final int SESSION_FOR_MEET = 1900;
    private static final String SESSION_FOR_MEET_1 = "sessions_for_meet";
    private static final int SESSION_FOR_MEET_WITH_ID = 1901;
    private static final String SESSION_FOR_MEET_WITH_ID_1 = "sessions_for_meet/*";

    // -----------------------------
    // HasTracked
    // -----------------------------

    private static final int MEET_TRACKED_HAS_TRACKED_SWIMMERS = 2000;
    private static final String MEET_TRACKED_HAS_TRACKED_SWIMMERS_1 = "has_tracked_swimmers";

    private static final int MEET_TRACKED_HAS_TRACKED_TEAMS = 2100;
    private static final String MEET_TRACKED_HAS_TRACKED_TEAMS_1 = "has_tracked_teams";

    // -----------------------------
    // Split Time With Details
    // -----------------------------

    private static final int SPLIT_TIMES_WITH_DETAILS = 2400;
    private static final String SPLIT_TIMES_WITH_DETAILS_1 = "split_times_with_details";

    // -----------------------------
    // Heat Entry With Details
    // -----------------------------

    private static final int HEAT_ENTRIES_WITH_DETAILS = 2200;
    private static final String HEAT_ENTRIES_WITH_DETAILS_1 = "heat_entry_with_details";
    private static final int HEAT_ENTRIES_WITH_DETAILS_WITH_ID = 2201;
    private static final String HEAT_ENTRIES_WITH_DETAILS_WITH_ID_1 = "heat_entry_with_details/*";

    /**
     * Relay entries have their own view, HeatEntryWithDetailsRelay, and its own code range in the
     * 2800s, with a list code and an id code like the non-relay pair.
     */
    private static final int HEAT_ENTRIES_WITH_DETAILS_RELAY = 2800;
    private static final String HEAT_ENTRIES_WITH_DETAILS_1_RELAY = "heat_entry_with_details_relay";
    private static final int HEAT_ENTRIES_WITH_DETAILS_WITH_ID_RELAY = 2801;
    private static final String HEAT_ENTRIES_WITH_DETAILS_WITH_ID_1_RELAY = "heat_entry_with_details_relay/*";

    // -----------------------------
    // Round progress
    // -----------------------------

    private static final int ROUND_PROGRESS_FOR_HEATS = 2500;
    private static final String ROUND_PROGRESS_FOR_HEATS_1 = "round_for_heats";

    // -----------------------------
    // Team Score With Details
    // -----------------------------

    private static final int TEAM_SCORES_WITH_DETAILS = 2300;
    private static final String TEAM_SCORES_WITH_DETAILS_1 = "team_scores_with_details";
    private static final int TEAM_SCORES_WITH_DETAILS_WITH_ID = 2301;
    private static final String TEAM_SCORES_WITH_DETAILS_WITH_ID_1 = "team_scores_with_details/*";

    // -----------------------------
    // Purchase
    // -----------------------------
    private static final int PURCHASE = 3000;
    private static final String PURCHASE_1 = "purchase";

    // -----------------------------
    // Updates
    // -----------------------------
    private static final int UPDATE = 2600;
    private static final String UPDATE_1 = "updates";

    // -----------------------------
    // Tracking filters
    // -----------------------------
    private static final int TRACKING_FILTERS = 2700;
    private static final String TRACKING_FILTERS_1 = "tracking_filters";
    private static final int TRACKING_FILTERS_WITH_ID = 2701;
    private static final String TRACKING_FILTERS_WITH_ID_1 = "tracking_filters/*";

    // -----------------------------
    // Favorites
    // -----------------------------
    private static final int FAVORITES = 4000;
    /**
     * Favorites have a list code and an id code for reads, delete and update. insert has no case
     * for them, so favorites cannot be added through insert.
     */
    private static final String FAVORITES_1 = "favorite_swimmers";

    private static final int FAVORITES_WITH_ID = 4001;
    private static final String FAVORITES_WITH_ID_1 = "favorite_swimmers/*";

    static {
        // -----------------------------
        // Category
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, CATEGORY_1, CATEGORY);
        // No path level mixes * with a literal segment, so matching here does not depend on the
        // order of registration.
        uriMatcher.addURI(CONTENT_AUTHORITY, CATEGORY_WITH_ID_1, CATEGORY_WITH_ID);
        uriMatcher.addURI(CONTENT_AUTHORITY, STANDARDS_FOR_CATEGORY_1, STANDARDS_FOR_CATEGORY);
        uriMatcher.addURI(CONTENT_AUTHORITY, HEATS_FOR_CATEGORY_1, HEATS_FOR_CATEGORY);

        // -----------------------------
        // Event
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, EVENT_1, EVENT);
        uriMatcher.addURI(CONTENT_AUTHORITY, EVENT_WITH_ID_1, EVENT_WITH_ID);
        uriMatcher.addURI(CONTENT_AUTHORITY, ROUNDS_FOR_EVENT_1, ROUNDS_FOR_EVENT);
        uriMatcher.addURI(CONTENT_AUTHORITY, CATEGORIES_FOR_EVENT_1, CATEGORIES_FOR_EVENT);
        uriMatcher.addURI(CONTENT_AUTHORITY, STANDARDS_FOR_EVENT_WITH_CATEGORY_1, STANDARDS_FOR_EVENT_WITH_CATEGORY);
        uriMatcher.addURI(CONTENT_AUTHORITY, HEATS_FOR_EVENT_1, HEATS_FOR_EVENT);

        // -----------------------------
        // Heat
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, HEAT_1, HEAT);
        uriMatcher.addURI(CONTENT_AUTHORITY, HEAT_WITH_ID_1, HEAT_WITH_ID);
        uriMatcher.addURI(CONTENT_AUTHORITY, HEAT_ENTRIES_FOR_HEAT_1, HEAT_ENTRIES_FOR_HEAT);

        // -----------------------------
        // Heat Entry
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, HEAT_ENTRY_1, HEAT_ENTRY);
        uriMatcher.addURI(CONTENT_AUTHORITY, HEAT_ENTRY_WITH_ID_1, HEAT_ENTRY_WITH_ID);
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMER_HEAT_ENTRIES_FOR_HEAT_ENTRY_1, SWIMMER_HEAT_ENTRIES_FOR_HEAT_ENTRY);
        uriMatcher.addURI(CONTENT_AUTHORITY, SPLIT_TIMES_FOR_HEAT_ENTRY_1, SPLIT_TIMES_FOR_HEAT_ENTRY);
        uriMatcher.addURI(CONTENT_AUTHORITY, SPLIT_TIMES_WITH_DETAILS_FOR_HEAT_ENTRY_1, SPLIT_TIMES_WITH_DETAILS_FOR_HEAT_ENTRY);

        // -----------------------------
        // Meet
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, MEET_1, MEET);
        uriMatcher.addURI(CONTENT_AUTHORITY, MEET_WITH_ID_1, MEET_WITH_ID);
        uriMatcher.addURI(CONTENT_AUTHORITY, EVENTS_FOR_MEET_1, EVENTS_FOR_MEET);
        uriMatcher.addURI(CONTENT_AUTHORITY, SESSIONS_FOR_MEET_1, SESSIONS_FOR_MEET);
        uriMatcher.addURI(CONTENT_AUTHORITY, TEAMS_FOR_MEET_1, TEAMS_FOR_MEET);
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMERS_FOR_MEET_1, SWIMMERS_FOR_MEET);
        uriMatcher.addURI(CONTENT_AUTHORITY, MEET_IN_PROGRESS_EVENTS_1, MEET_IN_PROGRESS_EVENTS);
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMERS_WITH_DETAILS_FOR_MEET_1, SWIMMERS_WITH_DETAILS_FOR_MEET);
        uriMatcher.addURI(CONTENT_AUTHORITY, TEAM_SCORES_WITH_DETAILS_FOR_MEET_1, TEAM_SCORES_WITH_DETAILS_FOR_MEET);
        uriMatcher.addURI(CONTENT_AUTHORITY, SESSION_FOR_MEET_BY_MEET_1, SESSION_FOR_MEET_BY_MEET);
        uriMatcher.addURI(CONTENT_AUTHORITY, HEATS_FOR_MEET_1, HEATS_FOR_MEET);
        uriMatcher.addURI(CONTENT_AUTHORITY, TEAM_SCORES_FOR_MEET_1, TEAM_SCORES_FOR_MEET);
        uriMatcher.addURI(CONTENT_AUTHORITY, CATEGORIES_FOR_MEET_1, CATEGORIES_FOR_MEET);
        uriMatcher.addURI(CONTENT_AUTHORITY, ROUNDS_FOR_MEET_1, ROUNDS_FOR_MEET);
        uriMatcher.addURI(CONTENT_AUTHORITY, MEET_TRACKING_FILTERS_1, MEET_TRACKING_FILTERS);
        uriMatcher.addURI(CONTENT_AUTHORITY, MEET_TRACKING_HAS_TRACKED_SWIMMERS_1, MEET_TRACKING_HAS_TRACKED_SWIMMERS);
        uriMatcher.addURI(CONTENT_AUTHORITY, MEET_TRACKING_HAS_TRACKED_TEAMS_1, MEET_TRACKING_HAS_TRACKED_TEAMS);

        // -----------------------------
        // Round
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, ROUND_1, ROUND);
        uriMatcher.addURI(CONTENT_AUTHORITY, ROUND_WITH_ID_1, ROUND_WITH_ID);
        uriMatcher.addURI(CONTENT_AUTHORITY, HEATS_FOR_ROUND_1, HEATS_FOR_ROUND);
        uriMatcher.addURI(CONTENT_AUTHORITY, SPLIT_TIMES_FOR_ROUND_1, SPLIT_TIMES_FOR_ROUND);
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMER_HEAT_ENTRIES_FOR_ROUND_1, SWIMMER_HEAT_ENTRIES_FOR_ROUND);
        uriMatcher.addURI(CONTENT_AUTHORITY, HEAT_ENTRIES_FOR_ROUND_1, HEAT_ENTRIES_FOR_ROUND);
        uriMatcher.addURI(CONTENT_AUTHORITY, SPLIT_TIMES_WITH_DETAILS_FOR_ROUND_1, SPLIT_TIMES_WITH_DETAILS_FOR_ROUND);
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMERS_FOR_ROUND_1, SWIMMERS_FOR_ROUND);

        // -----------------------------
        // Session
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, SESSION_1, SESSION);
        uriMatcher.addURI(CONTENT_AUTHORITY, SESSION_WITH_ID_1, SESSION_WITH_ID);
        uriMatcher.addURI(CONTENT_AUTHORITY, ROUNDS_FOR_SESSION_1, ROUNDS_FOR_SESSION);
        uriMatcher.addURI(CONTENT_AUTHORITY, EVENTS_FOR_SESSION_1, EVENTS_FOR_SESSION);
        uriMatcher.addURI(CONTENT_AUTHORITY, HEATS_FOR_SESSION_1, HEATS_FOR_SESSION);
        uriMatcher.addURI(CONTENT_AUTHORITY, CATEGORIES_FOR_SESSION_1, CATEGORIES_FOR_SESSION);
        uriMatcher.addURI(CONTENT_AUTHORITY, EVENTS_FOR_ROUND_IN_SESSION_1, EVENTS_FOR_ROUND_IN_SESSION);
        uriMatcher.addURI(CONTENT_AUTHORITY, ROUNDS_FOR_SESSION_1, ROUNDS_FOR_SESSION);

        // -----------------------------
        // Split Time
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, SPLIT_TIME_1, SPLIT_TIME);
        uriMatcher.addURI(CONTENT_AUTHORITY, SPLIT_TIME_WITH_ID_1, SPLIT_TIME_WITH_ID);

        // -----------------------------
        // Standards
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, STANDARD_1, STANDARD);
        uriMatcher.addURI(CONTENT_AUTHORITY, STANDARD_WITH_ID_1, STANDARD_WITH_ID);

        // -----------------------------
        // Swimmer
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMER_1, SWIMMER);
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMER_WITH_ID_1, SWIMMER_WITH_ID);
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMER_SCORES_FOR_SWIMMER_1, SWIMMER_SCORES_FOR_SWIMMER);
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMER_HEAT_ENTRIES_FOR_SWIMMER_1, SWIMMER_HEAT_ENTRIES_FOR_SWIMMER);
        uriMatcher.addURI(CONTENT_AUTHORITY, SPLIT_TIMES_FOR_SWIMMER_1, SPLIT_TIMES_FOR_SWIMMER);
        uriMatcher.addURI(CONTENT_AUTHORITY, EVENTS_FOR_SWIMMER_1, EVENTS_FOR_SWIMMER);
        uriMatcher.addURI(CONTENT_AUTHORITY, TEAMS_FOR_SWIMMER_1, TEAMS_FOR_SWIMMER);
        uriMatcher.addURI(CONTENT_AUTHORITY, HEAT_ENTRIES_FOR_SWIMMER_1, HEAT_ENTRIES_FOR_SWIMMER);
        uriMatcher.addURI(CONTENT_AUTHORITY, SPLIT_TIME_WITH_DETAILS_FOR_SWIMMER_1, SPLIT_TIME_WITH_DETAILS_FOR_SWIMMER);

        // -----------------------------
        // Swimmer Heat Entry
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMER_HEAT_ENTRY_1, SWIMMER_HEAT_ENTRY);
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMER_HEAT_ENTRY_WITH_ID_1, SWIMMER_HEAT_ENTRY_WITH_ID);

        // -----------------------------
        // Swimmer Score
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMER_SCORE_1, SWIMMER_SCORE);
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMER_SCORE_WITH_ID_1, SWIMMER_SCORE_WITH_ID);

        // -----------------------------
        // Team
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, TEAM_1, TEAM);
        uriMatcher.addURI(CONTENT_AUTHORITY, TEAM_WITH_ID_1, TEAM_WITH_ID);
        uriMatcher.addURI(CONTENT_AUTHORITY, TEAM_SCORES_FOR_TEAM_1, TEAM_SCORES_FOR_TEAM);
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMER_FOR_TEAM_1, SWIMMER_FOR_TEAM);
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMER_WITH_DETAILS_FOR_TEAM_1, SWIMMER_WITH_DETAILS_FOR_TEAM);

        // -----------------------------
        // Team Score
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, TEAM_SCORE_1, TEAM_SCORE);
        uriMatcher.addURI(CONTENT_AUTHORITY, TEAM_SCORE_WITH_ID_1, TEAM_SCORE_WITH_ID);

        // -----------------------------
        // Meet In Progress event
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, MEET_IN_PROGRESS_EVENT_1, MEET_IN_PROGRESS_EVENT);

        // -----------------------------
        // Events for a session
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, EVENT_FOR_SESSION_1, EVENT_FOR_SESSION);

        // -----------------------------
        // Events for a swimmer
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, EVENT_FOR_SWIMMER_1, EVENT_FOR_SWIMMER);

        // -----------------------------
        // Swimmer via details
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMER_WITH_DETAILS_1, SWIMMER_WITH_DETAILS);
        uriMatcher.addURI(CONTENT_AUTHORITY, SWIMMER_WITH_DETAILS_WITH_ID_1, SWIMMER_WITH_DETAILS_WITH_ID);

        // -----------------------------
        // Sessions for a meet
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, SESSION_FOR_MEET_1, SESSION_FOR_MEET);
        uriMatcher.addURI(CONTENT_AUTHORITY, SESSION_FOR_MEET_WITH_ID_1, SESSION_FOR_MEET_WITH_ID);

        // -----------------------------
        // HasTracked
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, MEET_TRACKED_HAS_TRACKED_SWIMMERS_1, MEET_TRACKED_HAS_TRACKED_SWIMMERS);
        uriMatcher.addURI(CONTENT_AUTHORITY, MEET_TRACKED_HAS_TRACKED_TEAMS_1, MEET_TRACKED_HAS_TRACKED_TEAMS);

        // -----------------------------
        // Split Time With Details
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, SPLIT_TIMES_WITH_DETAILS_1, SPLIT_TIMES_WITH_DETAILS);

        // -----------------------------
        // Heat Entry With Details
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, HEAT_ENTRIES_WITH_DETAILS_1, HEAT_ENTRIES_WITH_DETAILS);
        uriMatcher.addURI(CONTENT_AUTHORITY, HEAT_ENTRIES_WITH_DETAILS_WITH_ID_1, HEAT_ENTRIES_WITH_DETAILS_WITH_ID);

        uriMatcher.addURI(CONTENT_AUTHORITY, HEAT_ENTRIES_WITH_DETAILS_1_RELAY, HEAT_ENTRIES_WITH_DETAILS_RELAY);
        uriMatcher.addURI(CONTENT_AUTHORITY, HEAT_ENTRIES_WITH_DETAILS_WITH_ID_1_RELAY, HEAT_ENTRIES_WITH_DETAILS_WITH_ID_RELAY);

        // -----------------------------
        // Round progress
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, ROUND_PROGRESS_FOR_HEATS_1, ROUND_PROGRESS_FOR_HEATS);

        // -----------------------------
        // Team Score With Details
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, TEAM_SCORES_WITH_DETAILS_1, TEAM_SCORES_WITH_DETAILS);
        uriMatcher.addURI(CONTENT_AUTHORITY, TEAM_SCORES_WITH_DETAILS_WITH_ID_1, TEAM_SCORES_WITH_DETAILS_WITH_ID);

        // -----------------------------
        // Purchase
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, PURCHASE_1, PURCHASE);
        // -----------------------------
        // Updates
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, UPDATE_1, UPDATE);

        // -----------------------------
        // Tracking filters
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, TRACKING_FILTERS_1, TRACKING_FILTERS);
        uriMatcher.addURI(CONTENT_AUTHORITY, TRACKING_FILTERS_WITH_ID_1, TRACKING_FILTERS_WITH_ID);
        // -----------------------------
        // Favorites
        // -----------------------------
        uriMatcher.addURI(CONTENT_AUTHORITY, FAVORITES_1, FAVORITES);
        uriMatcher.addURI(CONTENT_AUTHORITY, FAVORITES_WITH_ID_1, FAVORITES_WITH_ID);
    }

}
