/*
 * Serves swim-meet data stored through DatabaseHelper to ContentResolver clients. Each URI is
 * matched against a static table of path patterns and integer codes, and each code picks a table
 * name plus an optional filter built from the id in the path. query builds its own
 * SelectionBuilder for each code, while update and delete go through createSelection, which covers
 * fewer codes, and insert accepts only collection paths. insert, update and delete all report
 * changes through notifyOrDeferChange, which notifies the resolver at once or, while a batch runs,
 * queues the URI in pendingUris. The two batch methods set the defer flag, run all their work in
 * one SQLite transaction, and then send the queued URIs through finishDeferredNotifications on
 * success or flushDeferredNotifications on failure.
 */
package com.pelvivio.aps.meetmobile.storage;

import android.annotation.TargetApi;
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
import android.net.Uri;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.data.BaseObject;
import com.pelvivio.aps.meetmobile.db.DatabaseHelper;
import com.pelvivio.aps.meetmobile.db.MeetMobileContract;
import com.pelvivio.aps.meetmobile.db.SelectionBuilder;
import com.pelvivio.logger.ActiveLog;
import com.common.android.util.UriUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Vector;

/**
 * Provider whose database helper and URI matcher are static and shared by all instances in the
 * process, while each instance keeps its own defer flag and pending set.
 */
public class MeetMobileContentProvider extends ContentProvider {
    public static final String TAG = MeetMobileContentProvider.class.getSimpleName();

    /**
     * Shared SQLite helper, created by the first onCreate that finds it null and reused by every
     * later instance; each method asks it for a readable or writable database on each call.
     */
    public static DatabaseHelper dbHelper = null;
    /**
     * Maps a content URI to one of the integer codes registered below. getType, insert, query and
     * createSelection each switch on these same codes, so a new path has to be registered here and
     * given a case in each switch that should handle it.
     */
    public static final UriMatcher uriMatcher;

    /**
     * True while a batch is running; notifyOrDeferChange reads it to choose between notifying now
     * and queuing. Volatile, so a read outside the synchronized methods sees the latest write.
     */
    public volatile boolean deferNotifications;
    /**
     * URIs queued during a batch. A LinkedHashSet keeps first-seen order and drops repeats, so ten
     * inserts on the same collection URI produce one notification. It is created in onCreate and
     * is null until then.
     */
    public LinkedHashSet<Uri> pendingUris;

    // The match codes used by getType, insert, query and createSelection are registered here.
    static{
        // NO_MATCH is the code returned for the root node and for any URI that no pattern fits,
        // which sends each switch to its default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Codes are grouped by resource in blocks of one hundred: 100 is the category collection,
        // 101 is one category, and 102 and 103 are rows tied to that category.
        add("categories", 100);
        // The asterisk matches exactly one path segment of any text, so categories/42 gives 101
        // and categories/42/standards gives 102, while categories/42/other matches nothing.
        add("categories/*", 101);
        add("categories/*/standards", 102);
        add("categories/*/heat_entries", 103);
        add("events", 200);
        add("events/*", 201);
        add("events/*/rounds", 202);
        add("events/*/categories", 203);
        add("events/*/standards_with_category", 204);
        add("events/*/heats", 205);
        add("heats", 300);
        add("heats/*", 301);
        add("heats/*/heat_entries", 302);
        add("heat_entries", 400);
        add("heat_entries/*", 401);
        add("heat_entries/*/swimmer_heat_entries", 402);
        add("heat_entries/*/split_times", 403);
        add("heat_entries/*/split_times_with_details", 404);
        // Meet paths carry the most sub-paths. A code's value does not follow registration order;
        // for example sessions_for_meet gets 507 although it is registered after 509.
        add("meets", 500);
        add("meets/*", 501);
        add("meets/*/events", 502);
        add("meets/*/sessions", 503);
        add("meets/*/teams", 504);
        add("meets/*/swimmers", 505);
        add("meets/*/meet_in_progress_events", 506);
        add("meets/*/swimmers_with_details", 508);
        add("meets/*/team_scores_with_details", 509);
        add("meets/*/sessions_for_meet", 507);
        add("meets/*/heats", 510);
        add("meets/*/team_scores", 511);
        add("meets/*/categories", 512);
        add("meets/*/rounds", 513);
        add("meets/*/tracking_filters", 514);
        add("meets/*/has_tracked_swimmers", 515);
        add("meets/*/has_tracked_teams", 516);
        add("rounds", 600);
        add("rounds/*", 601);
        add("rounds/*/heats", 602);
        add("rounds/*/split_times", 603);
        add("rounds/*/swimmer_heat_entries", 604);
        add("rounds/*/heat_entries", 605);
        add("rounds/*/split_times_with_details", 606);
        add("rounds/*/swimmers", 607);
        add("sessions", 700);
        add("sessions/*", 701);
        add("sessions/*/rounds", 702);
        add("sessions/*/events_for_session", 703);
        add("sessions/*/heats", 704);
        add("sessions/*/categories", 705);
        add("sessions/*/events", 706);
        add("sessions/*/rounds", 702);
        add("split_times", 800);
        add("split_times/*", 801);
        add("standards", 900);
        add("standards/*", 901);
        add("swimmers", 1000);
        add("swimmers/*", 1001);
        add("swimmers/*/swimmer_scores", 1004);
        add("swimmers/*/swimmer_heat_entries", 1002);
        add("swimmers/*/split_times", 1003);
        add("swimmers/*/events_for_swimmer", 1005);
        add("swimmers/*/teams", 1007);
        add("swimmers/*/heat_entries", 1006);
        add("swimmers/*/split_times_with_details", 1008);
        // Codes from here on cover top-level paths with no parent resource in the path; several of
        // them have only a collection code and no id form.
        add("swimmer_heat_entries", 1100);
        add("swimmer_heat_entries/*", 1101);
        add("swimmer_scores", 1200);
        add("swimmer_scores/*", 1201);
        add("teams", 1300);
        add("teams/*", 1301);
        add("teams/*/swimmers", 1303);
        add("teams/*/team_scores", 1302);
        add("teams/*/swimmers_with_details", 1304);
        add("team_scores", 1400);
        add("team_scores/*", 1401);
        add("meet_in_progress_events", 1500);
        add("events_for_session", 1700);
        add("events_for_swimmer", 1800);
        add("swimmers_with_details", 1600);
        add("swimmers_with_details/*", 1601);
        add("sessions_for_meet", 1900);
        add("sessions_for_meet/*", 1901);
        add("heat_entry_with_details", 2200);
        add("heat_entry_with_details/*", 2201);
        add("heat_entry_with_details_relay", 2800);
        add("heat_entry_with_details_relay/*", 2801);
        add("has_tracked_swimmers", 2000);
        add("has_tracked_teams", 2100);
        add("team_scores_with_details", 2300);
        add("team_scores_with_details/*", 2301);
        add("split_times_with_details", 2400);
        add("round_for_heats", 2500);
        // purchase has only a collection code, and insert writes it with insertOrThrow rather than
        // the conflict-tolerant insert used elsewhere.
        add("purchase", 3000);
        add("updates", 2600);
        add("tracking_filters", 2700);
        add("tracking_filters/*", 2701);
        // Both notification_trackers codes get the same MIME type in getType, but only 3101 has a
        // case in insert, query and createSelection; 3102 reaches their default branches.
        add("notification_trackers", 3101);
        add("notification_trackers/*", 3102);
        add("favorite_swimmers", 4000);
        add("favorite_swimmers/*", 4001);
    }

    /**
     * Registers one path pattern for the provider's authority on the shared matcher; it is called
     * only from the static block, before any lookup.
     */
    private static void add(String pathSegment, int id) {
        uriMatcher.addURI("com.pelvivio.aps.meetmobile", pathSegment, id);
    }

    /**
     * Sends every queued URI and leaves batch mode, but only when batch mode is on; outside a
     * batch it does nothing. Both batch methods call it on their failure path, so listeners still
     * hear about URIs queued before the failure.
     */
    public final synchronized void flushDeferredNotifications()
    {
        if(deferNotifications) {
            // A null observer is passed, so no registered observer is left out of the notice.
            for(Uri uri : pendingUris)
                getContext().getContentResolver().notifyChange(uri, null);
            // Clearing the set before turning the flag off keeps a later batch from sending these
            // URIs again.
            pendingUris.clear();
            deferNotifications = false;
        }
    }

    /**
     * Runs all operations in one transaction on the shared writable database. Each
     * ContentProviderOperation calls back into this provider's insert, update or delete. Their
     * notifications are queued rather than sent, because deferNotifications is set first. Any
     * SQLiteException or OperationApplicationException is logged together with the failing
     * operation and rethrown. That leaves rollback true, so the finally block ends the transaction
     * without marking it successful.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {

        // Starts true and flips only after setTransactionSuccessful, so every exit before that
        // point is treated as a failure in finally.
        boolean rollback = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Set before beginTransaction so that notifications from the very first operation are
        // queued too.
        deferNotifications = true;
        db.beginTransaction();
        try {
            int numOperations = operations.size();

            ContentProviderResult[] results = new ContentProviderResult[numOperations];

            // The results array is passed to every apply so an operation can read back-references
            // from earlier slots. With three operations, op 2 may use results[0] and results[1],
            // while its own slot and later ones are still null.
            for(int op = 0; op < numOperations; op++) {
                try {
                    results[op] = operations.get(op).apply(this, results, op);
                } catch(SQLiteException e) {
                    // Logging the operation shows which step of the batch failed, and rethrowing
                    // keeps the original exception type for the caller.
                    ActiveLog.e(TAG, "operation failed on " + operations.get(op).toString());
                    throw e;
                } catch (OperationApplicationException e) {
                    ActiveLog.e(TAG, "operation failed on " + operations.get(op).toString());
                    throw e;
                }
            }

            // Marks the transaction for commit; the commit itself happens at endTransaction in the
            // finally block.
            db.setTransactionSuccessful();
            rollback = false;
            // Sends the queued URIs and clears batch mode; this runs before endTransaction in
            // finally.
            finishDeferredNotifications();
            return results;
        }
        finally {
            // On failure the queued URIs are still sent through flushDeferredNotifications. That
            // call also resets the defer flag, so later single writes notify immediately again.
            if(rollback) {
                ActiveLog.e(TAG, "applyBatch failed, rolling back transaction");
                flushDeferredNotifications();
            }
            // Runs on every path and commits only if setTransactionSuccessful was reached;
            // otherwise every write in the batch is rolled back.
            db.endTransaction();
        }
    }
    
    /**
     * The single route for change notices from insert, update and delete. Outside a batch it
     * notifies the resolver now, and returns quietly without notifying if the context or its
     * resolver is null. Inside a batch it only adds the URI to pendingUris. It is synchronized
     * with both flush methods, so a URI cannot be added while the set is being sent and cleared.
     */
    public final synchronized void notifyOrDeferChange(Uri uri) {
    	if(!deferNotifications) {
            Context context = getContext();
            if (context == null) return;

            final ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) return;

    		contentResolver.notifyChange(uri, null);
    	}
    	else {
    		// Repeats collapse in the set, so several writes to one URI during a batch produce a
    		// single notice later.
    		pendingUris.add(uri);
    	}
    }

    /**
     * Deletes the rows that createSelection picks for the URI, narrowed by the caller's clause,
     * and returns SQLite's row count. The change notice goes to the parent path of the URI rather
     * than to the URI itself.
     */
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        // createSelection adds the filter taken from the URI, such as _id for an item path, and
        // where then adds the caller's clause and arguments to the same builder.
        SelectionBuilder selection = createSelection(uri);
        selection.where(where, selectionArgs);
        selection.validate();
        // Table, clause and arguments all come from the builder, so meets/5/teams deletes only
        // teams whose meetId matches the meet id in the path, plus any caller filter.
        int count = db.delete(selection.table, selection.getSelection(), selection.getSelectionArgs());
        
        // notify the parent path of the deleted uri
        Vector<String> list = new Vector<String>(uri.getPathSegments());
        // The loop runs once and removes only the last segment: heats/7 becomes heats, and a bare
        // collection such as heats becomes an empty path. The URI needs at least one path segment,
        // since remove is called with size minus one.
        for (int i = 0; i < 1; i++) {
            list.remove(list.size() - 1);
        }

        final String path = TextUtils.join("/", list);
        // buildUpon keeps the scheme and authority and replaces only the path, so deleting heats/7
        // notifies the heats collection URI.
        final Uri notifyUri = uri.buildUpon().path(path).build();
        notifyOrDeferChange(notifyUri);
        
        return count;
    }

    /**
     * Returns the MIME type for a matched code: a vnd.android.cursor.dir type for result sets or a
     * vnd.android.cursor.item type for single rows, each followed by a resource subtype. A URI
     * that matches no code throws UnsupportedOperationException.
     */
    @Override
    public String getType(Uri uri) {
        int match = uriMatcher.match(uri);
        switch (match) {
            // The subtype is chosen per code, not per path prefix; for example 1600 and the
            // meet-scoped 508 both return the swimmerWithDetails directory type.
            case 1600:
                return "vnd.android.cursor.dir/vnd.meetmobile.swimmerWithDetails";
            case 1601:
                return "vnd.android.cursor.item/vnd.meetmobile.swimmerWithDetails";
            case 100:
                return "vnd.android.cursor.dir/vnd.meetmobile.category";
            case 101:
                return "vnd.android.cursor.item/vnd.meetmobile.category";
            case 102:
                return "vnd.android.cursor.dir/vnd.meetmobile.standard";
            case 103:
                return "vnd.android.cursor.dir/vnd.meetmobile.heatentry";
            case 200:
                return "vnd.android.cursor.dir/vnd.meetmobile.event";
            case 201:
                return "vnd.android.cursor.item/vnd.meetmobile.event";
            case 202:
                return "vnd.android.cursor.item/vnd.meetmobile.round";
            case 203:
                return "vnd.android.cursor.dir/vnd.meetmobile.category";
            case 204:
                return "vnd.android.cursor.item/vnd.meetmobile.standard";
            case 205:
                return "vnd.android.cursor.item/vnd.meetmobile.heat";
            case 300:
                return "vnd.android.cursor.dir/vnd.meetmobile.heat";
            case 301:
                return "vnd.android.cursor.item/vnd.meetmobile.heat";
            case 302:
                return "vnd.android.cursor.item/vnd.meetmobile.heatentry";
            case 400:
                return "vnd.android.cursor.dir/vnd.meetmobile.heatentry";
            case 401:
                return "vnd.android.cursor.item/vnd.meetmobile.heatentry";
            case 402:
                return "vnd.android.cursor.dir/vnd.meetmobile.swimmerheatentry";
            case 403:
                return "vnd.android.cursor.dir/vnd.meetmobile.splittime";
            case 404:
                return "vnd.android.cursor.dir/vnd.meetmobile.splitTimesWithDetails";
            case 500:
                return "vnd.android.cursor.dir/vnd.meetmobile.meet";
            case 501:
                return "vnd.android.cursor.item/vnd.meetmobile.meet";
            case 502:
                return "vnd.android.cursor.dir/vnd.meetmobile.event";
            case 503:
                return "vnd.android.cursor.dir/vnd.meetmobile.session";
            case 504:
                return "vnd.android.cursor.dir/vnd.meetmobile.team";
            case 505:
                return "vnd.android.cursor.dir/vnd.meetmobile.swimmer";
            case 506:
                return "vnd.android.cursor.dir/vnd.meetmobile.meetInProgressEvent";
            case 507:
                return "vnd.android.cursor.dir/vnd.meetmobile.session";
            case 508:
                return "vnd.android.cursor.dir/vnd.meetmobile.swimmerWithDetails";
            case 509:
                return "vnd.android.cursor.dir/vnd.meetmobile.teamScoreDetails";
            case 510:
                return "vnd.android.cursor.dir/vnd.meetmobile.heat";
            case 511:
                return "vnd.android.cursor.dir/vnd.meetmobile.teamscore";
            case 512:
                return "vnd.android.cursor.dir/vnd.meetmobile.category";
            case 513:
                return "vnd.android.cursor.dir/vnd.meetmobile.round";
            case 514:
                return "vnd.android.cursor.dir/vnd.meetmobile.trackingFilter";
            case 515:
                return "vnd.android.cursor.dir/vnd.meetmobile.hasTrackedSwimmers";
            case 516:
                return "vnd.android.cursor.dir/vnd.meetmobile.hasTrackedTeams";
            case 600:
                return "vnd.android.cursor.dir/vnd.meetmobile.round";
            case 601:
                return "vnd.android.cursor.item/vnd.meetmobile.round";
            case 602:
                return "vnd.android.cursor.dir/vnd.meetmobile.heat";
            case 603:
                return "vnd.android.cursor.dir/vnd.meetmobile.splittime";
            case 604:
                return "vnd.android.cursor.dir/vnd.meetmobile.swimmerheatentry";
            case 605:
                return "vnd.android.cursor.dir/vnd.meetmobile.heatentry";
            case 606:
                return "vnd.android.cursor.dir/vnd.meetmobile.splitTimesWithDetails";
            case 607:
                return "vnd.android.cursor.item/vnd.meetmobile.swimmer";
            case 700:
                return "vnd.android.cursor.dir/vnd.meetmobile.session";
            case 701:
                return "vnd.android.cursor.item/vnd.meetmobile.session";
            case 702:
                return "vnd.android.cursor.dir/vnd.meetmobile.round";
            case 703:
                return "vnd.android.cursor.dir/vnd.meetmobile.eventForSession";
            case 704:
                return "vnd.android.cursor.item/vnd.meetmobile.heat";
            case 705:
                return "vnd.android.cursor.item/vnd.meetmobile.category";
            case 706:
                return "vnd.android.cursor.item/vnd.meetmobile.event";
            case 800:
                return "vnd.android.cursor.dir/vnd.meetmobile.splittime";
            case 900:
                return "vnd.android.cursor.dir/vnd.meetmobile.standard";
            case 1000:
                return "vnd.android.cursor.dir/vnd.meetmobile.swimmer";
            case 1001:
                return "vnd.android.cursor.item/vnd.meetmobile.swimmer";
            case 1002:
                return "vnd.android.cursor.dir/vnd.meetmobile.heatentry";
            case 1003:
                return "vnd.android.cursor.dir/vnd.meetmobile.splittime";
            case 1004:
                return "vnd.android.cursor.dir/vnd.meetmobile.swimmerscroe";
            case 1005:
                return "vnd.android.cursor.dir/vnd.meetmobile.eventForSwimmer";
            case 1006:
                return "vnd.android.cursor.dir/vnd.meetmobile.heatentry";
            case 1007:
                return "vnd.android.cursor.dir/vnd.meetmobile.team";
            case 1008:
                return "vnd.android.cursor.dir/vnd.meetmobile.splitTimesWithDetails";
            case 1100:
                return "vnd.android.cursor.dir/vnd.meetmobile.swimmerheatentry";
            case 1200:
                return "vnd.android.cursor.dir/vnd.meetmobile.swimmerscroe";
            case 1300:
                return "vnd.android.cursor.dir/vnd.meetmobile.team";
            case 1301:
                return "vnd.android.cursor.item/vnd.meetmobile.team";
            case 1302:
                return "vnd.android.cursor.dir/vnd.meetmobile.teamscore";
            case 1303:
                return "vnd.android.cursor.dir/vnd.meetmobile.swimmer";
            case 1304:
                return "vnd.android.cursor.dir/vnd.meetmobile.swimmerWithDetails";
            case 1400:
                return "vnd.android.cursor.dir/vnd.meetmobile.teamscore";
            case 1500:
                return "vnd.android.cursor.dir/vnd.meetmobile.meetInProgressEvent";
            case 1700:
                return "vnd.android.cursor.dir/vnd.meetmobile.eventForSession";
            case 1800:
                return "vnd.android.cursor.dir/vnd.meetmobile.eventForSwimmer";
            case 1900:
                return "vnd.android.cursor.dir/vnd.meetmobile.sessionForMeet";
            case 1901:
                return "vnd.android.cursor.item/vnd.meetmobile.sessionForMeet";
            case 2000:
                return "vnd.android.cursor.dir/vnd.meetmobile.hasTrackedSwimmers";
            case 2100:
                return "vnd.android.cursor.dir/vnd.meetmobile.hasTrackedTeams";
            case 2300:
                return "vnd.android.cursor.dir/vnd.meetmobile.teamScoreDetails";
            case 2301:
                return "vnd.android.cursor.item/vnd.meetmobile.teamScoreDetails";
            case 2400:
                return "vnd.android.cursor.dir/vnd.meetmobile.splitTimesWithDetails";
            case 2500:
                return "vnd.android.cursor.dir/vnd.meetmobile.roundForHeat";
            case 2600:
                return "vnd.android.cursor.dir/vnd.meetmobile.update";
            case 2700:
                return "vnd.android.cursor.dir/vnd.meetmobile.trackingFilter";
            case 2701:
                return "vnd.android.cursor.item/vnd.meetmobile.trackingFilter";
            case 3000:
                return "vnd.android.cursor.dir/vnd.meetmobile.purchase";
            case 3101:
            case 3102:
                return "vnd.android.cursor.dir/vnd.meetmobile.notificationTrackers";
            case 4000:
                return "vnd.android.cursor.dir/vnd.meetmobile.favoriteSwimmer";
            case 4001:
                return "vnd.android.cursor.item/vnd.meetmobile.favoriteSwimmer";
            // Registered codes that have no case here also reach this throw, for example 801, 901
            // and 2200.
            default:
                throw new UnsupportedOperationException("Unknown uri for type: "
                        + uri);
        }
    }

    /**
     * Inserts one row for a collection URI and returns a URI for the new row. Only collection
     * codes have a case, so item and sub-resource paths such as categories/5 throw. Each case
     * notifies the URI it was called with, or queues it when a batch is running.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int match = uriMatcher.match(uri);
        switch (match) {
            case 100:
                // The same conflict argument 5 is passed for every insertable table except
                // purchase. The row id that SQLite returns is not used; the result URI is built
                // from the values instead.
                db.insertWithOnConflict("Category", null, values, 5);
                notifyOrDeferChange(uri);
                // The id in the returned URI comes from the _id the caller supplied, not from the
                // database; getAsString returns null when the key is absent.
                String id =  values.getAsString("_id");
                // id is declared in this first case and reused by the later cases, since all cases
                // share one switch scope.
                return UriUtils.appendId(MeetMobileContract.Categories.CONTENT_URI, id);
            case 200:
                db.insertWithOnConflict("Event", null, values, 5);
                notifyOrDeferChange(uri);
                id =  values.getAsString("_id");
                return UriUtils.appendId(MeetMobileContract.Events.CONTENT_URI, id);
            case 300:
                db.insertWithOnConflict("Heat", null, values, 5);
                notifyOrDeferChange(uri);
                id =  values.getAsString("_id");
                return UriUtils.appendId(MeetMobileContract.Heats.CONTENT_URI, id);
            case 400:
                db.insertWithOnConflict("HeatEntry", null, values, 5);
                notifyOrDeferChange(uri);
                id = values.getAsString("_id");
                return UriUtils.appendId(MeetMobileContract.HeatEntries.CONTENT_URI, id);
            case 500:
                db.insertWithOnConflict("Meet", null, values, 5);
                notifyOrDeferChange(uri);
                id = values.getAsString("_id");
                // Meets and sessions build their row URI through the contract's own helpers
                // instead of UriUtils.appendId.
                return MeetMobileContract.Meets.buildMeetUri(id);
            case 600:
                db.insertWithOnConflict("Round", null, values, 5);
                notifyOrDeferChange(uri);
                id = values.getAsString("_id");
                return UriUtils.appendId(MeetMobileContract.Rounds.CONTENT_URI, id);
            case 700:
                db.insertWithOnConflict("Session", null, values, 5);
                notifyOrDeferChange(uri);
                id = values.getAsString("_id");
                return MeetMobileContract.Sessions.buildSessionUri(id);
            case 800:
                db.insertWithOnConflict("SplitTime", null, values, 5);
                notifyOrDeferChange(uri);
                id = values.getAsString("_id");
                return UriUtils.appendId(MeetMobileContract.SplitTimes.CONTENT_URI, id);
            case 900:
                db.insertWithOnConflict("Standards", null, values, 5);
                notifyOrDeferChange(uri);
                id =  values.getAsString("_id");
                return UriUtils.appendId(MeetMobileContract.Standards.CONTENT_URI, id);
            case 1000:
                db.insertWithOnConflict("Swimmer", null, values, 5);
                notifyOrDeferChange(uri);
                id =  values.getAsString("_id");
                return UriUtils.appendId(MeetMobileContract.Swimmers.CONTENT_URI, id);
            case 1100:
                db.insertWithOnConflict("SwimmerHeatEntry", null, values, 5);
                notifyOrDeferChange(uri);
                id = values.getAsString("_id");
                return UriUtils.appendId(MeetMobileContract.SwimmerHeatEntries.CONTENT_URI, id);
            case 1200:
                db.insertWithOnConflict("SwimmerScore", null, values, 5);
                notifyOrDeferChange(uri);
                id = values.getAsString("_id");
                return UriUtils.appendId(MeetMobileContract.SwimmerScores.CONTENT_URI, id);
            case 1300:
                db.insertWithOnConflict("Team", null, values, 5);
                notifyOrDeferChange(uri);
                id = values.getAsString("_id");
                return UriUtils.appendId(MeetMobileContract.Teams.CONTENT_URI, id);
            case 1400:
                db.insertWithOnConflict("TeamScore", null, values, 5);
                notifyOrDeferChange(uri);
                id = values.getAsString("_id");
                return UriUtils.appendId(MeetMobileContract.TeamScores.CONTENT_URI, id);
            case 2600:
                db.insertWithOnConflict("Updates", null, values, 5);
                notifyOrDeferChange(uri);
                // Rows in Updates are identified in the returned URI by their objectId value, not
                // by _id.
                id = values.getAsString("objectId");
                return UriUtils.appendId(MeetMobileContract.Updates.CONTENT_URI, id);
            case 2700:
                db.insertWithOnConflict("TrackingFilter", null, values, 5);
                notifyOrDeferChange(uri);
                // Tracking-filter URIs carry the meetId value. This matches code 2701 in query and
                // createSelection, which filters on meetId.
                id = values.getAsString("meetId");
                return UriUtils.appendId(MeetMobileContract.TrackingFilters.CONTENT_URI, id);
            case 3000:
                // insertOrThrow raises an SQLite error as an exception instead of returning -1,
                // and this case returns null instead of a row URI.
                db.insertOrThrow("purchased", null, values);
                notifyOrDeferChange(uri);
                return null;
            case 3101:
                db.insertWithOnConflict("notification_trackers", null, values, 5);
                notifyOrDeferChange(uri);
                // notification_trackers returns the incoming URI unchanged instead of a per-row
                // URI.
                return uri;
            default:
                // Reached by every non-collection code and also by collection codes without a
                // case, such as favorite_swimmers, 4000.
                throw new UnsupportedOperationException("Unknown uri for insert: "
                        + uri);
        }
    }

    /**
     * Called by the framework before any other provider method. It creates the shared helper on
     * first use and resets this instance's batch state; returning true reports a successful start.
     */
    @Override
    public boolean onCreate() {
        Context context = getContext();
        // The null check gives one helper per process: a second provider instance reuses the first
        // one's helper, built with the first instance's context.
        if(dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
        deferNotifications = false;
        // Every notification path reads this set, so it has to exist before the first write.
        pendingUris = new LinkedHashSet<Uri>();
        return true;
    }

    /**
     * Resolves the URI to a table and filter with its own switch, adds the caller's clause, and
     * renames projection columns. It then queries with the caller's sort order and no grouping or
     * limit. The cursor is registered on the request URI, so later notices for that URI reach it.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String where,
            String[] selectionArgs, String sortOrder) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        // A fresh builder is created on each call. query does not use createSelection, so its
        // switch also covers codes such as 103, 302 and 607, which update and delete do not
        // handle.
        final SelectionBuilder selection = new SelectionBuilder();
        
        int match = uriMatcher.match(uri);
        switch (match) {
            case 100:
                selection.table = "Category";
                break;
            case 101:
                selection.table = "Category";
                // Item paths filter on _id, using the id that the matching contract class's getId
                // reads from the URI.
                selection.where("_id=?", MeetMobileContract.Categories.getId(uri));
                break;
            case 102:
                selection.table = "Standards";
                selection.where("categoryId=?", MeetMobileContract.Categories.getId(uri));
                break;
            case 103:
                selection.table = "Heat";
                selection.where("categoryId=?", MeetMobileContract.Categories.getId(uri));
                break;
            case 200:
                selection.table = "Event";
                break;
            case 201:
                selection.table = "Event";
                selection.where("_id=?", MeetMobileContract.Events.getId(uri));
                break;
            case 202:
                selection.table = "Round";
                selection.where("eventId=?", MeetMobileContract.Events.getId(uri));
                break;
            case 203:
                selection.table = "Category";
                selection.where("eventId=?", MeetMobileContract.Events.getId(uri));
                break;
            case 204:
                selection.table = "StandardWithCategory";
                // This code reads StandardWithCategory filtered on c_id, while createSelection
                // maps the same code 204 to Standards with a subquery over Category.
                selection.where("c_id=?", MeetMobileContract.Events.getId(uri));
                break;
            case 205:
                selection.table = "Heat";
                // Rows two levels down are reached with IN subqueries: the heats of an event are
                // those whose roundId belongs to a Round with that eventId.
                selection.where("roundId IN (SELECT _id FROM Round WHERE eventId = ?)", MeetMobileContract.Events.getId(uri));
                break;
            case 300:
                selection.table = "Heat";
                break;
            case 301:
                selection.table = "Heat";
                selection.where("_id=?", MeetMobileContract.Heats.getId(uri));
                break;
            case 302:
                selection.table = "HeatEntry";
                selection.where("heatId=?", MeetMobileContract.Heats.getId(uri));
                break;
            case 400:
                selection.table = "HeatEntry";
                break;
            case 401:
                selection.table = "HeatEntry";
                selection.where("_id=?", MeetMobileContract.HeatEntries.getId(uri));
                break;
            case 402:
                selection.table = "SwimmerHeatEntry";
                selection.where("heatEntryId=?", MeetMobileContract.HeatEntries.getId(uri));
                break;
            case 403:
                selection.table = "SplitTime";
                selection.where("heatEntryId=?", MeetMobileContract.HeatEntries.getId(uri));
                break;
            case 404:
                selection.table = "SplitTimeWithDetails";
                selection.where("heatEntryId=?", MeetMobileContract.HeatEntries.getId(uri));
                break;
            case 500:
                selection.table = "Meet";
                break;
            case 501:
                selection.table = "Meet";
                selection.where("_id=?", MeetMobileContract.Meets.getId(uri));
                break;
            case 502:
                selection.table = "Event";
                selection.where("meetId=?", MeetMobileContract.Meets.getId(uri));
                break;
            case 503:
                selection.table = "Session";
                selection.where("meetId=?", MeetMobileContract.Meets.getId(uri));
                break;
            case 504:
                selection.table = "Team";
                selection.where("meetId=?", MeetMobileContract.Meets.getId(uri));
                break;
            case 505:
                selection.table = "Swimmer";
                selection.where("meetId=?", MeetMobileContract.Meets.getId(uri));
                break;
            case 506:
                selection.table = "MeetInProgressEvent";
                // The meet id here is read through MeetInProgressEvents.getId rather than
                // Meets.getId, which the other meet sub-paths use.
                selection.where("meetId=?", MeetMobileContract.MeetInProgressEvents.getId(uri));
                break;
            case 507:
                selection.table = "SessionForMeet";
                selection.where("meetId=?", MeetMobileContract.Meets.getId(uri));
                break;
            case 508:
                selection.table = "SwimmerWithDetails";
                selection.where("meetId=?", MeetMobileContract.Meets.getId(uri));
                break;
            case 509:
                selection.table = "TeamScoreWithDetails";
                selection.where("meetId=?", MeetMobileContract.Meets.getId(uri));
                break;
            case 510:
                selection.table = "Heat";
                // Heat reaches a meet only through Round and Event, so the subquery joins Round to
                // Event on Round.eventId and filters on Event.meetId.
                selection.where("roundId IN (SELECT Round._id FROM Round JOIN Event ON Event._id = Round.eventId WHERE Event.meetId = ?)", MeetMobileContract.Meets.getId(uri));
                break;
            case 511:
                selection.table = "TeamScore";
                selection.where("teamId IN (SELECT _id FROM Team WHERE meetId = ?)", MeetMobileContract.Meets.getId(uri));
                break;
            case 512:
                selection.table = "Category";
                selection.where("_id IN (SELECT Category._id FROM Category JOIN Event ON Event._id = Category.eventId WHERE Event.meetId = ?)", MeetMobileContract.Meets.getId(uri));
                break;
            case 513:
                selection.table = "Round";
                selection.where("eventId IN (SELECT _id FROM Event WHERE meetId = ?)", MeetMobileContract.Meets.getId(uri));
                break;
            case 514:
                selection.table = "TrackingFilter";
                selection.where("meetId = ?", MeetMobileContract.Meets.getId(uri));
                break;
            case 515:
                selection.table = "hasTrackedSwimmers";
                selection.where("meetId = ?", MeetMobileContract.Meets.getId(uri));
                break;
            case 516:
                selection.table = "hasTrackedTeams";
                selection.where("meetId = ?", MeetMobileContract.Meets.getId(uri));
                break;
            case 600:
                selection.table = "Round";
                break;
            case 601:
                selection.table = "Round";
                selection.where("_id=?", MeetMobileContract.Rounds.getId(uri));
                break;
            case 602:
                selection.table = "Heat";
                selection.where("roundId=?", MeetMobileContract.Rounds.getId(uri));
                break;
            case 603:
                selection.table = "SplitTime";
                // Split times for a round are found in two steps: the heat entries whose heat has
                // this roundId, then the split times on those entries.
                selection.where("heatEntryId IN (SELECT HeatEntry._id FROM HeatEntry JOIN Heat ON Heat._id = HeatEntry.heatId WHERE Heat.roundId = ?)", MeetMobileContract.Rounds.getId(uri));
                break;
            case 604:
                selection.table = "SwimmerHeatEntry";
                selection.where("heatEntryId IN (SELECT HeatEntry._id FROM HeatEntry JOIN Heat ON Heat._id = HeatEntry.heatId WHERE Heat.roundId = ?)", MeetMobileContract.Rounds.getId(uri));
                break;
            case 605:
                selection.table = "HeatEntry";
                selection.where("heatId IN (SELECT Heat._id FROM Heat WHERE Heat.roundId = ?)", MeetMobileContract.Rounds.getId(uri));
                break;
            case 606:
                selection.table = "SplitTimeWithDetails";
                selection.where(
                        "heatEntryId IN (SELECT HeatEntry._id FROM HeatEntry JOIN Heat ON Heat._id = HeatEntry.heatId WHERE Heat.roundId = ?)",
                        MeetMobileContract.Rounds.getId(uri));
                break;
            case 607:
                selection.table = "Swimmer";
                // Swimmers in a round come from chaining SwimmerHeatEntry, HeatEntry and Heat.
                // Because IN only tests membership, a swimmer with entries in two heats of the
                // round still appears once.
                selection.where("_id IN (SELECT SwimmerHeatEntry.swimmerId FROM SwimmerHeatEntry JOIN HeatEntry ON HeatEntry._id=SwimmerHeatEntry.heatEntryId JOIN Heat ON Heat._id=HeatEntry.heatId WHERE Heat.roundId = ?)", MeetMobileContract.Rounds.getId(uri));
                break;
            case 700:
                selection.table = "Session";
                break;
            case 701:
                selection.table = "Session";
                selection.where("_id=?", MeetMobileContract.Sessions.getId(uri));
                break;
            case 702:
                selection.table = "Round";
                selection.where("sessionId=?", MeetMobileContract.Sessions.getId(uri));
                break;
            case 703:
                selection.table = "EventForSession";
                selection.where("sessionId=?", MeetMobileContract.Sessions.getId(uri));
                break;
            case 704:
                selection.table = "Heat";
                selection.where("roundId IN (SELECT _id FROM Round WHERE sessionId = ?)", MeetMobileContract.Sessions.getId(uri));
                break;
            case 705:
                selection.table = "Category";
                // The categories for a session are those whose event has at least one round in
                // that session.
                selection.where("eventId IN (SELECT eventId FROM Round WHERE sessionId = ?)", MeetMobileContract.Sessions.getId(uri));
                break;
            case 706:
                selection.table = "Event";
                selection.where("_id IN (SELECT eventId FROM Round WHERE sessionId = ?)", MeetMobileContract.Sessions.getId(uri));
                break;
            case 800:
                selection.table = "SplitTime";
                break;
            case 801:
                selection.table = "SplitTime";
                selection.where("_id=?", MeetMobileContract.SplitTimes.getId(uri));
                break;
            case 900:
                selection.table = "Standards";
                break;
            case 901:
                selection.table = "Standards";
                selection.where("_id=?", MeetMobileContract.Standards.getId(uri));
                break;
            case 1000:
                selection.table = "Swimmer";
                break;
            case 1001:
                selection.table = "Swimmer";
                selection.where("_id=?", MeetMobileContract.Swimmers.getId(uri));
                break;
            case 1002:
                selection.table = "SwimmerHeatEntry";
                selection.where("swimmerId=?", MeetMobileContract.Swimmers.getId(uri));
                break;
            case 1003:
                selection.table = "SplitTime";
                selection.where("swimmerId=?", MeetMobileContract.Swimmers.getId(uri));
                break;
            case 1004:
                selection.table = "SwimmerScore";
                selection.where("swimmerId=?", MeetMobileContract.Swimmers.getId(uri));
                break;
            case 1005:
                selection.table = "EventForSwimmer";
                selection.where("swimmerId=?", MeetMobileContract.Swimmers.getId(uri));
                break;
            case 1006:
                selection.table = "HeatEntry";
                selection.where("_id IN (SELECT heatEntryId FROM SwimmerHeatEntry WHERE swimmerId = ?)", MeetMobileContract.Swimmers.getId(uri));
                break;
            case 1007:
                selection.table = "Team";
                selection.where("_id IN (SELECT teamId FROM Swimmer WHERE _id = ?)", MeetMobileContract.Swimmers.getId(uri));
                break;
            case 1008:
                selection.table = "SplitTimeWithDetails";
                selection.where("swimmerId=?", MeetMobileContract.Swimmers.getId(uri));
                break;
            case 1100:
                selection.table = "SwimmerHeatEntry";
                break;
            case 1101:
                selection.table = "SwimmerHeatEntry";
                selection.where("_id=?", MeetMobileContract.SwimmerHeatEntries.getId(uri));
                break;
            case 1200:
                selection.table = "SwimmerScore";
                break;
            case 1201:
                selection.table = "SwimmerScore";
                selection.where("_id=?", MeetMobileContract.SwimmerScores.getId(uri));
                break;
            case 1300:
                selection.table = "Team";
                break;
            case 1301:
                selection.table = "Team";
                selection.where("_id=?", MeetMobileContract.Teams.getId(uri));
                break;
            case 1302:
                selection.table = "TeamScore";
                selection.where("teamId=?", MeetMobileContract.Teams.getId(uri));
                break;
            case 1303:
                selection.table = "Swimmer";
                selection.where("teamId=?", MeetMobileContract.Teams.getId(uri));
                break;
            case 1304:
                selection.table = "SwimmerWithDetails";
                selection.where("teamId=?", MeetMobileContract.Teams.getId(uri));
                break;
            case 1400:
                selection.table = "TeamScore";
                break;
            case 1401:
                selection.table = "TeamScore";
                selection.where("_id=?", MeetMobileContract.TeamScores.getId(uri));
                break;
            case 1500:
                selection.table = "MeetInProgressEvent";
                break;
            case 1600:
                selection.table = "SwimmerWithDetails";
                break;
            case 1601:
                selection.table = "SwimmerWithDetails";
                selection.where("_id=?", MeetMobileContract.SwimmersWithDetails.getId(uri));
                break;
            case 1700:
                selection.table = "EventForSession";
                break;
            case 1800:
                selection.table = "EventForSwimmer";
                break;
            case 1900:
                selection.table = "SessionForMeet";
                break;
            case 1901:
                selection.table = "SessionForMeet";
                selection.where("_id=?", MeetMobileContract.SessionsForMeet.getId(uri));
                break;
            case 2000:
                selection.table = "hasTrackedSwimmers";
                break;
            case 2100:
                selection.table = "hasTrackedTeams";
                break;
            case 2200:
                selection.table = "HeatEntryWithDetails";
                break;
            case 2201:
                selection.table = "HeatEntryWithDetails";
                selection.where("_id=?", MeetMobileContract.HeatEntriesWithDetails.getId(uri));
                break;
            case 2300:
                selection.table = "TeamScoreWithDetails";
                break;
            case 2301:
                selection.table = "TeamScoreWithDetails";
                selection.where("_id=?", MeetMobileContract.TeamScoresWithDetails.getId(uri));
                break;
            case 2400:
                selection.table = "SplitTimeWithDetails";
                break;
            case 2500:
                selection.table = "RoundForHeat";
                break;
            case 2600:
                selection.table = "Updates";
                break;
            case 2700:
                selection.table = "TrackingFilter";
                break;
            case 2701:
                selection.table = "TrackingFilter";
                // 2701 filters on meetId, not _id, which matches insert returning the meetId as
                // the id for tracking filters.
                selection.where("meetId=?", MeetMobileContract.TrackingFilters.getId(uri));
                break;
            case 2800:
                selection.table = "HeatEntryWithDetailsRelay";
                break;
            case 2801:
                selection.table = "HeatEntryWithDetailsRelay";
                // The relay item path uses HeatEntriesWithDetails.getId to read its id.
                selection.where("_id=?", MeetMobileContract.HeatEntriesWithDetails.getId(uri));
                break;
            case 3000:
                selection.table = "purchased";
                break;
            case 3101:
                selection.table = "notification_trackers";
                break;
            case 4000:
                selection.table = "FavoriteSwimmer";
                break;
            case 4001:
                selection.table = "FavoriteSwimmer";
                selection.where("_id=?", MeetMobileContract.FavoriteSwimmers.getId(uri));
                break;
            default:
                // Unlike createSelection, an unmatched URI here throws instead of only being
                // logged.
                throw new UnsupportedOperationException("Unknown uri for expanded selection: " + uri);
        }
        // The caller's clause and arguments are added after the filter taken from the URI, and
        // validate is called once the builder is complete.
        selection.where(where, selectionArgs);
        selection.validate();
        
        // replace requested column names with their mapped names from the selection
        if(projection != null) {
        	for(int i = 0; i < projection.length; i++) {
        		String mappedName = selection.projectionMap.get(projection[i]);
        		if(mappedName != null) {
        			projection[i] = mappedName;
        		}
        	}
   	
        }
        // groupBy, having and limit are null, and sortOrder is passed straight through.
        Cursor cursor = db.query(selection.table, 
                projection, 
                selection.getSelection(),
                selection.getSelectionArgs(), 
                null, null, sortOrder, null);
        
        // Registers the cursor for the request URI, so notifyOrDeferChange calls on that URI reach
        // it. While deferral is on, the cursor only hears about changes once the batch's queued
        // URIs are sent.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    /**
     * Updates the rows that createSelection picks for the URI, narrowed by the caller's clause,
     * and returns SQLite's count. Unlike delete, the notice goes to the URI itself rather than its
     * parent, and it is sent even when the count is zero.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where,
            String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        SelectionBuilder selection = createSelection(uri);
        selection.where(where, selectionArgs);
        selection.validate();
        
        int count = db.update(selection.table, values, selection.getSelection(), selection.getSelectionArgs());
        notifyOrDeferChange(uri);
        return count;

    }

    /**
     * Works like applyBatch but also writes a list of BaseObject rows in the same transaction, and
     * reports success as a boolean instead of returning results. Either list may be null and is
     * then skipped. An SQLiteException from either phase is logged and becomes false with a
     * rollback. An OperationApplicationException still propagates, also with a rollback.
     */
    @TargetApi(8)
    public boolean applyBatchWithObjects(ArrayList<ContentProviderOperation> operationList, ArrayList<BaseObject> objects) throws OperationApplicationException {
        boolean rollback = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // As in applyBatch, notices are deferred before the transaction begins so that none
        // escapes from the first operation.
        deferNotifications = true;
        db.beginTransaction();
        try {
            // The inner try turns SQLite failures into a false return, while the outer try's
            // finally still rolls back and ends the transaction.
            try {
                // Operations run first; object rows are written only after every operation has
                // applied.
                if(operationList != null) {
                    int numOperations = operationList.size();
                    ContentProviderResult[] results = new ContentProviderResult[numOperations];

                    for(int op = 0; op < numOperations; op++) {
                        try {
                            // The results array is kept only so operations can read
                            // back-references to earlier slots; it is not returned.
                            results[op] = operationList.get(op).apply(this, results, op);
                        } catch(SQLiteException e) {
                            ActiveLog.e(TAG, "operation failed on " + operationList.get(op).toString());
                            throw e;
                        } catch (OperationApplicationException e) {
                            ActiveLog.e(TAG, "operation failed on " + operationList.get(op).toString());
                            throw e;
                        }
                    }
                }

                // Object rows are inserted straight into the database rather than through insert,
                // so they queue no notifications; only the operations phase does.
                if(objects != null) {
                    // One ContentValues instance is reused for every object, and each
                    // getContentValues call writes into it before that object's insert.
                    ContentValues values = new ContentValues();
                    for(BaseObject object : objects) {
                        object.getContentValues(values);
                        // Each object names its own table, and CONFLICT_REPLACE makes a row with
                        // an existing unique key replace the stored one.
                        long result = db.insertWithOnConflict(object.getTable(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
                        // insertWithOnConflict returns -1 on error. Turning that into an
                        // SQLiteException sends it to the catch below, which rolls back and
                        // returns false.
                        if(result == -1)
                            throw new SQLiteException();
                    }
                }
            } catch(SQLiteException e) {
                // Returning false here lets finally, with rollback still true, flush the queued
                // URIs and end the transaction without committing.
                ActiveLog.e(TAG, "exception during transaction", e);
                return false; //rollback is already true at this point
            }

            // Commit is marked only after both phases succeed, and the queued URIs are then sent
            // before endTransaction runs in finally.
            db.setTransactionSuccessful();
            rollback = false;
            finishDeferredNotifications();
            return true;
        }
        finally {
            if(rollback) {
                ActiveLog.e(TAG, "applyBatch failed, rolling back transaction");
                flushDeferredNotifications();
            }
            db.endTransaction();
        }
    }

    /**
     * Sends every queued URI, then clears the set and leaves batch mode, without checking the flag
     * first. The context and resolver are checked for null on each URI, so a missing context skips
     * the notices but the queue is still cleared.
     */
    public final synchronized void finishDeferredNotifications() {
        for (Uri uri : pendingUris) {
            Context context = getContext();
            if (context != null) {
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    contentResolver.notifyChange(uri, null);
                }
            }
        }

        pendingUris.clear();
        deferNotifications = false;
    }

    /**
     * Builds the table and the URI-derived filter used by update and delete. It covers fewer codes
     * than query. Codes such as 103, 302, 402 to 404, 506 to 509, 602, 607, 703, 1005, 1008, 1302
     * to 1304, 2200, 2201, 2800 and 2801 fall to the default branch.
     */
    public final SelectionBuilder createSelection(Uri uri) {
        final SelectionBuilder new_selection = new SelectionBuilder();
        int match = uriMatcher.match(uri);
        switch (match) {
            case 100:
                new_selection.table = "Category";
                break;
            case 101:
                new_selection.table = "Category";
                new_selection.where("_id=?", MeetMobileContract.Categories.getId(uri));
                break;
            case 102:
                new_selection.table = "Standards";
                new_selection.where("categoryId=?", MeetMobileContract.Categories.getId(uri));
                break;
            case 200:
                new_selection.table = "Event";
                break;
            case 201:
                new_selection.table = "Event";
                new_selection.where("_id=?", MeetMobileContract.Events.getId(uri));
                break;
            case 202:
                new_selection.table = "Round";
                new_selection.where("eventId=?", MeetMobileContract.Events.getId(uri));
                break;
            case 203:
                new_selection.table = "Category";
                new_selection.where("eventId=?", MeetMobileContract.Events.getId(uri));
                break;
            case 204:
                // For this code the filter runs on Standards through Category, so update and
                // delete act on the Standards table rather than on StandardWithCategory, which
                // query uses.
                new_selection.table = "Standards";
                new_selection.where(
                        "categoryId IN (SELECT _id FROM Category WHERE eventId = ?)",
                        MeetMobileContract.Events.getId(uri));
                break;
            case 205:
                new_selection.table = "Heat";
                new_selection.where(
                        "roundId IN (SELECT _id FROM Round WHERE eventId = ?)",
                        MeetMobileContract.Events.getId(uri));
                break;
            case 300:
                new_selection.table = "Heat";
                break;
            case 301:
                new_selection.table = "Heat";
                new_selection.where("_id=?", MeetMobileContract.Heats.getId(uri));
                break;
            case 400:
                new_selection.table = "HeatEntry";
                break;
            case 401:
                new_selection.table = "HeatEntry";
                new_selection.where("_id=?", MeetMobileContract.HeatEntries.getId(uri));
                break;
            case 500:
                new_selection.table = "Meet";
                break;
            case 501:
                new_selection.table = "Meet";
                new_selection.where("_id=?", MeetMobileContract.Meets.getId(uri));
                break;
            case 502:
                new_selection.table = "Event";
                new_selection.where("meetId=?", MeetMobileContract.Meets.getId(uri));
                break;
            case 503:
                new_selection.table = "Session";
                new_selection.where("meetId=?", MeetMobileContract.Meets.getId(uri));
                break;
            case 504:
                new_selection.table = "Team";
                new_selection.where("meetId=?", MeetMobileContract.Meets.getId(uri));
                break;
            case 505:
                new_selection.table = "Swimmer";
                new_selection.where("meetId=?", MeetMobileContract.Meets.getId(uri));
                break;
            case 510:
                new_selection.table = "Heat";
                new_selection.where(
                        "roundId IN (SELECT Round._id FROM Round JOIN Event ON Event._id = Round.eventId WHERE Event.meetId = ?)",
                        MeetMobileContract.Meets.getId(uri));
                break;
            case 511:
                new_selection.table = "TeamScore";
                new_selection.where(
                        "teamId IN (SELECT _id FROM Team WHERE meetId = ?)",
                        MeetMobileContract.Meets.getId(uri));
                break;
            case 512:
                new_selection.table = "Category";
                new_selection.where(
                        "_id IN (SELECT Category._id FROM Category JOIN Event ON Event._id = Category.eventId WHERE Event.meetId = ?)",
                        MeetMobileContract.Meets.getId(uri));
                break;
            case 513:
                new_selection.table = "Round";
                new_selection.where(
                        "eventId IN (SELECT _id FROM Event WHERE meetId = ?)",
                        MeetMobileContract.Meets.getId(uri));
                break;
            case 514:
                new_selection.table = "TrackingFilter";
                new_selection.where("meetId = ?", MeetMobileContract.Meets.getId(uri));
                break;
            case 515:
                new_selection.table = "hasTrackedSwimmers";
                new_selection.where("meetId = ?", MeetMobileContract.Meets.getId(uri));
                break;
            case 516:
                new_selection.table = "hasTrackedTeams";
                new_selection.where("meetId = ?", MeetMobileContract.Meets.getId(uri));
                break;
            case 600:
                new_selection.table = "Round";
                break;
            case 601:
                new_selection.table = "Round";
                new_selection.where("_id=?", MeetMobileContract.Rounds.getId(uri));
                break;
            case 603:
                new_selection.table = "SplitTime";
                new_selection.where(
                        "heatEntryId IN (SELECT HeatEntry._id FROM HeatEntry JOIN Heat ON Heat._id = HeatEntry.heatId WHERE Heat.roundId = ?)",
                        MeetMobileContract.Rounds.getId(uri));
                break;
            case 604:
                new_selection.table = "SwimmerHeatEntry";
                new_selection.where(
                        "heatEntryId IN (SELECT HeatEntry._id FROM HeatEntry JOIN Heat ON Heat._id = HeatEntry.heatId WHERE Heat.roundId = ?)",
                        MeetMobileContract.Rounds.getId(uri));
                break;
            case 605:
                new_selection.table = "HeatEntry";
                new_selection.where("heatId IN (SELECT Heat._id FROM Heat WHERE Heat.roundId = ?)", MeetMobileContract.Rounds.getId(uri));
                break;
            case 606:
                new_selection.table = "SplitTimeWithDetails";
                new_selection.where(
                        "heatEntryId IN (SELECT HeatEntry._id FROM HeatEntry JOIN Heat ON Heat._id = HeatEntry.heatId WHERE Heat.roundId = ?)",
                        MeetMobileContract.Rounds.getId(uri));
                break;
            case 700:
                new_selection.table = "Session";
                break;
            case 701:
                new_selection.table = "Session";
                new_selection.where("_id=?", MeetMobileContract.Sessions.getId(uri));
                break;
            case 702:
                new_selection.table = "Round";
                new_selection.where("sessionId=?", MeetMobileContract.Sessions.getId(uri));
                break;
            case 704:
                new_selection.table = "Heat";
                new_selection.where(
                        "roundId IN (SELECT _id FROM Round WHERE sessionId = ?)",
                        MeetMobileContract.Sessions.getId(uri));
                break;
            case 705:
                new_selection.table = "Category";
                new_selection.where("eventId IN (SELECT eventId FROM Round WHERE sessionId = ?)", MeetMobileContract.Sessions.getId(uri));
                break;
            case 706:
                new_selection.table = "Event";
                new_selection.where(
                        "_id IN (SELECT eventId FROM Round WHERE sessionId = ?)",
                        MeetMobileContract.Sessions.getId(uri));
                break;
            case 800:
                new_selection.table = "SplitTime";
                break;
            case 801:
                new_selection.table = "SplitTime";
                new_selection.where("_id=?", MeetMobileContract.SplitTimes.getId(uri));
                break;
            case 900:
                new_selection.table = "Standards";
                break;
            case 901:
                new_selection.table = "Standards";
                new_selection.where("_id=?", MeetMobileContract.Standards.getId(uri));
                break;
            case 1000:
                new_selection.table = "Swimmer";
                break;
            case 1001:
                new_selection.table = "Swimmer";
                new_selection.where("_id=?", MeetMobileContract.Swimmers.getId(uri));
                break;
            case 1002:
                new_selection.table = "SwimmerHeatEntry";
                new_selection.where("swimmerId=?", MeetMobileContract.Swimmers.getId(uri));
                break;
            case 1003:
                new_selection.table = "SplitTime";
                new_selection.where("swimmerId=?", MeetMobileContract.Swimmers.getId(uri));
                break;
            case 1004:
                new_selection.table = "SwimmerScore";
                new_selection.where("swimmerId=?", MeetMobileContract.Swimmers.getId(uri));
                break;
            case 1006:
                new_selection.table = "HeatEntry";
                new_selection.where("_id IN (SELECT heatEntryId FROM SwimmerHeatEntry WHERE swimmerId = ?)", MeetMobileContract.Swimmers.getId(uri));
                break;
            case 1007:
                new_selection.table = "Team";
                new_selection.where("_id IN (SELECT teamId FROM Swimmer WHERE _id = ?)", MeetMobileContract.Swimmers.getId(uri));
                break;
            case 1100:
                new_selection.table = "SwimmerHeatEntry";
                break;
            case 1101:
                new_selection.table = "SwimmerHeatEntry";
                new_selection.where("_id=?", MeetMobileContract.SwimmerHeatEntries.getId(uri));
                break;
            case 1200:
                new_selection.table = "SwimmerScore";
                break;
            case 1201:
                new_selection.table = "SwimmerScore";
                new_selection.where("_id=?", MeetMobileContract.SwimmerScores.getId(uri));
                break;
            case 1300:
                new_selection.table = "Team";
                break;
            case 1301:
                new_selection.table = "Team";
                new_selection.where("_id=?", MeetMobileContract.Teams.getId(uri));
                break;
            case 1400:
                new_selection.table = "TeamScore";
                break;
            case 1401:
                new_selection.table = "TeamScore";
                new_selection.where("_id=?", MeetMobileContract.TeamScores.getId(uri));
                break;
            case 1500:
                new_selection.table = "MeetInProgressEvent";
                break;
            case 1600:
                new_selection.table = "SwimmerWithDetails";
                break;
            case 1601:
                new_selection.table = "SwimmerWithDetails";
                new_selection.where("_id=?", MeetMobileContract.SwimmersWithDetails.getId(uri));
                break;
            case 1700:
                new_selection.table = "EventForSession";
                break;
            case 1800:
                new_selection.table = "EventForSwimmer";
                break;
            case 1900:
                new_selection.table = "SessionForMeet";
                break;
            case 1901:
                new_selection.table = "SessionForMeet";
                new_selection.where("_id=?", MeetMobileContract.SessionsForMeet.getId(uri));
                break;
            case 2000:
                new_selection.table = "hasTrackedSwimmers";
                break;
            case 2100:
                new_selection.table = "hasTrackedTeams";
                break;
            case 2300:
                new_selection.table = "TeamScoreWithDetails";
                break;
            case 2301:
                new_selection.table = "TeamScoreWithDetails";
                new_selection.where("_id=?", MeetMobileContract.TeamScoresWithDetails.getId(uri));
                break;
            case 2400:
                new_selection.table = "SplitTimeWithDetails";
                break;
            case 2500:
                new_selection.table = "RoundForHeat";
                break;
            case 2600:
                new_selection.table = "Updates";
                break;
            case 2700:
                new_selection.table = "TrackingFilter";
                break;
            case 2701:
                new_selection.table = "TrackingFilter";
                new_selection.where("meetId=?", MeetMobileContract.TrackingFilters.getId(uri));
                break;
            case 3000:
                new_selection.table = "purchased";
                break;
            case 3101:
                new_selection.table = "notification_trackers";
                break;
            case 4000:
                new_selection.table = "FavoriteSwimmer";
                break;
            case 4001:
                new_selection.table = "FavoriteSwimmer";
                new_selection.where("_id=?", MeetMobileContract.FavoriteSwimmers.getId(uri));
                break;
            default:
                // An unmatched URI is only logged, not thrown, and the builder is returned without
                // a table set by this switch.
                ActiveLog.e(TAG, "Unknown uri for simple selection: " + uri);
                break;
        }
        return new_selection;
    }
}
