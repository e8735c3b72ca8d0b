/*
 * Builds the SQL selection filters for swimmer, event and heat-entry queries and runs those
 * queries through the content resolver that BaseLocalSource wraps. Each query method passes a URI
 * plus a callback that adds selections to a QueryBuilder2, then turns the rows into Swimmer,
 * EventForSwimmer, HeatEntryWithDetails or SwimmerWithDetails objects. The private build* methods
 * hold the filter logic, and the public apply* methods expose them so that lambdas and other
 * classes can reuse them. Swimmer search also filters out hidden swimmers in memory after the
 * query.
 */
package com.pelvivio.aps.meetmobile.data.source.swimmer;

import app.meet.rxactions.DispatchFunction;
import android.content.ContentValues;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.composite.EventForSwimmer;
import com.pelvivio.aps.meetmobile.data.composite.HeatEntryWithDetails;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;

import app.valneria.HeatEntryContract;
import app.valneria.MeetContract;
import app.valneria.SwimmerContract;
import app.valneria.SwimmerDetailsContract;
import app.valneria.CacheTableSixteen;

import query.QueryBuilder2;

import app.meet.rxactions.SourceDispatchAction;

import app.swimmer.rx.SwimmerLoadAction;

import com.pelvivio.aps.meetmobile.data.source.BaseLocalSource;

import java.util.List;
import java.util.stream.Collectors;

import rx.functions.Action1;

public class LocalSwimmerSource extends BaseLocalSource {
    /**
     * Gender codes read by buildSwimmerSearchFilter: 1 maps to gender='F' and 2 to gender='M'.
     */
    public static final int GENDER_FEMALE = 1;
    public static final int GENDER_MALE = 2;

    public LocalSwimmerSource() {
        super(MeetMobileApplication.instance.getContentResolver());
    }

    /**
     * Limits rows to one meet through a bound argument, so the id is never written into the SQL
     * text.
     */
    private static void buildEventsBySwimmerFilter(long j, QueryBuilder2 queryBuilder2) {
        boolean z = true;
        queryBuilder2.addSelection("meetId = ?", z);
        queryBuilder2.addSelectionArg(String.valueOf(j));
    }

    /**
     * Combines an event id and a swimmer id, each bound as its own argument, so only that
     * swimmer's entries in that event match.
     */
    private static void buildHeatEntriesFilter(long j, long j2, QueryBuilder2 queryBuilder2) {
        boolean z = true;
        queryBuilder2.addSelection("r_event_id=?", z);
        queryBuilder2.addSelectionArg(String.valueOf(j));
        queryBuilder2.addSelection("s_id=?", z);
        queryBuilder2.addSelectionArg(String.valueOf(j2));
    }

    /**
     * Keeps only the round's entries that have a recorded time; under SQL comparison rules a NULL
     * timeInSecs also fails the != '' test.
     */
    private static void buildHeatEntriesByRoundFilter(long j, QueryBuilder2 queryBuilder2) {
        boolean z = true;
        queryBuilder2.addSelection("r_id = ?", z);
        queryBuilder2.addSelectionArg(String.valueOf(j));
        queryBuilder2.addSelection("timeInSecs != ''", z);
    }

    /**
     * Selects events in rounds that have not started, or in-progress rounds where the swimmer has
     * no time yet (NULL or empty), which is what makes an event still upcoming.
     */
    private static void buildNextEventFilter(long j, QueryBuilder2 queryBuilder2) {
        boolean z = true;
        queryBuilder2.addSelection("meetId = ?", z);
        queryBuilder2.addSelectionArg(String.valueOf(j));
        StringBuilder builder = new StringBuilder();
        builder.append("(roundStatus = \"");
        builder.append(IRoundTable.RoundStatus.NOT_STARTED.getStatus());
        builder.append("\" OR (roundStatus = \"");
        builder.append(IRoundTable.RoundStatus.IN_PROGRESS.getStatus());
        builder.append("\" AND (timeInSecs IS NULL OR timeInSecs == \"\")))");
        queryBuilder2.addSelection(builder.toString(), z);
    }

    /**
     * Writes the ids straight into the SQL text; because they are longs they only ever produce
     * digits and a sign, e.g. 12 and 345 give "meetId = 12" and "uniqueSwimmerRecordId = 345".
     */
    private static void buildSwimmerByIdFilter(long j, long j2, QueryBuilder2 queryBuilder2) {
        boolean z = true;
        StringBuilder builder = new StringBuilder();
        builder.append("meetId = ");
        builder.append(j);
        queryBuilder2.addSelection(builder.toString(), z);
        StringBuilder builder2 = new StringBuilder();
        builder2.append("uniqueSwimmerRecordId = ");
        builder2.append(j2);
        queryBuilder2.addSelection(builder2.toString(), z);
    }

    /**
     * The tracked-only clause needs both flags set. The name text becomes up to five terms, and
     * each term adds its own prefix match on first or last name. Any gender code other than 1 or 2
     * adds no gender clause. Results are sorted by last name, then first name.
     */
    private static void buildSwimmerSearchFilter(boolean z, boolean z2, String str, int i, QueryBuilder2 queryBuilder2) {
        boolean z3 = true;
        if (z && z2) {
            queryBuilder2.addSelection("isTrackedGlobally = ?", z3);
            queryBuilder2.addSelectionArg("1");
        }
        if (str != null && !"".equals(str)) {
            // The limit of 5 caps the pieces: "a b c d e f" gives "a".."d" plus "e f" as one
            // prefix. Doubled spaces produce empty pieces, which the loop skips.
            String[] split = str.split(" ", 5);
            int length = split.length;
            for (int i2 = 0; i2 < length; i2++) {
                String str2 = split[i2];
                if (!"".equals(str2)) {
                    // Double single quotes so the term is safe inside the SQL literal
                    String replaceAll = str2.replaceAll("'", "''");
                    queryBuilder2.addSelection("(firstName LIKE '" + replaceAll + "%' OR lastName LIKE '" + replaceAll + "%')", z3);
                }
            }
        }
        if (i != 1) {
            if (i == 2) {
                queryBuilder2.addSelection("gender='M'", z3);
            }
        } else {
            queryBuilder2.addSelection("gender='F'", z3);
        }
        queryBuilder2.addSortOrder("lastName", z3, z3);
        queryBuilder2.addSortOrder("firstName", z3, z3);
    }

    public static void applySwimmerSearch(boolean z, boolean z2, String str, int i, QueryBuilder2 queryBuilder2) {
        buildSwimmerSearchFilter(z, z2, str, i, queryBuilder2);
    }

    public static void applyEventsBySwimmerFilter(long j, QueryBuilder2 queryBuilder2) {
        buildEventsBySwimmerFilter(j, queryBuilder2);
    }

    public static void applyNextEventFilter(long j, QueryBuilder2 queryBuilder2) {
        buildNextEventFilter(j, queryBuilder2);
    }

    /**
     * Writes swimmerFilterEnabled=false into the caller's ContentValues and changes no other keys.
     */
    public static void disableSwimmerFilter(ContentValues contentValues) {
        putDisabledSwimmerFilter(contentValues);
    }

    public static void applyHeatEntriesByRoundFilter(long j, QueryBuilder2 queryBuilder2) {
        buildHeatEntriesByRoundFilter(j, queryBuilder2);
    }

    public static void applySwimmerByIdFilter(long j, long j2, QueryBuilder2 queryBuilder2) {
        buildSwimmerByIdFilter(j, j2, queryBuilder2);
    }

    /**
     * Used as the stream predicate in searchSwimmers to drop swimmers flagged as hidden.
     */
    public static boolean isVisibleSwimmer(SwimmerWithDetails swimmerWithDetails) {
        return isNotHiddenSwimmer(swimmerWithDetails);
    }

    public static void applyHeatEntriesFilter(long j, long j2, QueryBuilder2 queryBuilder2) {
        buildHeatEntriesFilter(j, j2, queryBuilder2);
    }

    private static boolean isNotHiddenSwimmer(SwimmerWithDetails swimmerWithDetails) {
        return !swimmerWithDetails.isHiddenSwimmer();
    }

    private static void putDisabledSwimmerFilter(ContentValues contentValues) {
        contentValues.put("swimmerFilterEnabled", Boolean.valueOf(false));
    }

    public Swimmer getSwimmerById(long j, long j2) {
        // Builds the query from both ids through SourceDispatchAction and reads only the first
        // row.
        return (Swimmer) parseCursorFirst(query(SwimmerContract.CONTENT_URI, new SourceDispatchAction(j, j2, 3)), Swimmer::new);
    }

    public void updateFilter(long j) {
        // Updates only the cache rows of meet j; DispatchFunction supplies the values written.
        update(CacheTableSixteen.CONTENT_URI, values -> new DispatchFunction(27).callAction(values), "meetId=?", new String[]{String.valueOf(j)});
    }

    /**
     * Here j is the swimmer id placed in the URI path and j2 is the meet id. No sort order is
     * added, so the "next" event is whichever matching row the provider returns first.
     */
    public EventForSwimmer getNextEvent(long j, long j2) {
        String valueOf = String.valueOf(j);
        return (EventForSwimmer) parseCursorFirst(query(SwimmerContract.CONTENT_URI.buildUpon().appendPath(valueOf).appendPath("events_for_swimmer").build(), qb -> applyNextEventFilter(j2, qb)), EventForSwimmer::new);
    }

    public SwimmerWithDetails getSwimmerById(long j) {
        String valueOf = String.valueOf(j);
        return (SwimmerWithDetails) parseCursorFirst(query(SwimmerDetailsContract.CONTENT_URI.buildUpon().appendPath(valueOf).build()), SwimmerWithDetails::new);
    }

    public List<EventForSwimmer> getEventsBySwimmer(long j, long j2) {
        String valueOf = String.valueOf(j);
        // Same path as getNextEvent, but it returns every event of that swimmer in meet j2, with
        // no round-status filter.
        return parseCursor(query(SwimmerContract.CONTENT_URI.buildUpon().appendPath(valueOf).appendPath("events_for_swimmer").build(), qb -> applyEventsBySwimmerFilter(j2, qb)), EventForSwimmer::new);
    }

    public boolean hasHeatResult(long j) {
        String valueOf = String.valueOf(j);
        HeatEntryWithDetails heatEntryWithDetails = (HeatEntryWithDetails) parseCursorFirst(query(HeatEntryContract.CONTENT_URI.buildUpon().appendPath(valueOf).build()), HeatEntryWithDetails::new);
        // A missing heat entry (null) and an unfinished heat both give false.
        return heatEntryWithDetails != null && heatEntryWithDetails.isHeatIsDone();
    }

    public List<HeatEntryWithDetails> getHeatEntries(long j, long j2) {
        // The ids are passed to SourceDispatchAction in reverse order, j2 before j.
        return parseCursor(query(HeatEntryContract.CONTENT_URI, new SourceDispatchAction(j2, j, 2)), HeatEntryWithDetails::new);
    }

    public List<HeatEntryWithDetails> getHeatEntriesByRound(long j) {
        return parseCursor(query(HeatEntryContract.CONTENT_URI, qb -> applyHeatEntriesByRoundFilter(j, qb)), HeatEntryWithDetails::new);
    }

    public List<SwimmerWithDetails> searchSwimmers(long j, boolean z, boolean z2, String str, int i) {
        List<SwimmerWithDetails> searchSwimmers = searchSwimmers(j, new SwimmerLoadAction(z, str, i, z2));
        // An empty result is returned as is. Otherwise hidden swimmers are dropped and a new list
        // is collected.
        if (!searchSwimmers.isEmpty()) {
            searchSwimmers = (List) searchSwimmers.stream().filter(LocalSwimmerSource::isVisibleSwimmer).collect(Collectors.toList());
        }
        return searchSwimmers;
    }

    /**
     * The caller's action alone decides the filters. getSwimmersByMeet passes null, and that path
     * skips the hidden-swimmer filter.
     */
    public List<SwimmerWithDetails> searchSwimmers(long j, Action1<QueryBuilder2> action1) {
        String l = Long.toString(j);
        return parseCursor(query(MeetContract.CONTENT_URI.buildUpon().appendPath(l).appendPath("swimmers_with_details").build(), action1), SwimmerWithDetails::new);
    }
}
