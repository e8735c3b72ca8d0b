/*
 * Reads event-related rows from the app's content provider for EventRepository's cache misses:
 * rounds, heat and swimmer counts, event-with-session rows, heat entries, category standards and a
 * meet. Each method builds a content URI, either by appending an id and a sub-path or by adding
 * selection clauses through QueryBuilder2 callbacks. BaseLocalSource helpers (query,
 * asyncQueryCount, parseCursor, parseCursorFirst, queryItem) then turn the rows into model objects
 * or counts. selectRound and selectRounds serve as those selection callbacks, and getCategoryMap
 * also groups the parsed rows.
 */
package com.pelvivio.aps.meetmobile.data.source.event;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.composite.EventForSession;
import com.pelvivio.aps.meetmobile.data.composite.HeatEntryWithDetails;
import com.pelvivio.aps.meetmobile.data.composite.StandardWithCategory;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import app.valneria.CacheTableSix;
import app.valneria.CacheTableThree;
import app.valneria.CacheTableTwo;
import contract.EventSessionContract;
import app.valneria.HeatEntryContract;
import contract.HeatEntryDetailsContract;
import app.valneria.MeetContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.pelvivio.aps.meetmobile.data.source.BaseLocalSource;

import query.QueryBuilder2;

import rx.Observable;

import app.meet.rxactions.DispatchFunction;
import app.meet.rxactions.SourceDispatchAction;

import text.StringUtils;

public class LocalEventSource extends BaseLocalSource {

  public LocalEventSource() {
    super(MeetMobileApplication.instance.getContentResolver());
  }

  /**
   * Synchronous query of <CacheTableTwo>/<eventId>/rounds. EventRepository maps the result to
   * RoundEntity.
   */
  public List<Round> getRoundsByEvent(long eventId) {
    Uri uri = CacheTableTwo.CONTENT_URI.buildUpon().appendPath(String.valueOf(eventId)).appendPath("rounds").build();
    Cursor cursor = query(uri);
    return parseCursor(cursor, Round::new);
  }

  /**
   * Counts _id over CacheTableThree rows whose roundId equals the bound argument.
   */
  public Observable<Integer> getHeatCount(long roundId) {
    return asyncQueryCount(CacheTableThree.CONTENT_URI, "_id", qb -> selectRound(roundId, qb));
  }

  /**
   * Uses the same base URI and id as getRelaySwimmerCount, differing only in the swimmers
   * sub-path.
   */
  public Observable<Integer> getSwimmerCount(long eventId) {
    Uri uri = CacheTableSix.CONTENT_URI.buildUpon().appendPath(String.valueOf(eventId)).appendPath("swimmers").build();
    return asyncQueryCount(uri, "_id");
  }

  public Observable<Integer> getRelaySwimmerCount(long eventId) {
    Uri uri = CacheTableSix.CONTENT_URI.buildUpon().appendPath(String.valueOf(eventId)).appendPath("heat_entries").build();
    return asyncQueryCount(uri, "_id");
  }

  /**
   * Only the first row is parsed. The selection comes from SourceDispatchAction(eventId, roundId,
   * 1).
   */
  public EventForSession getEventByEventAndRoundIds(long eventId, long roundId) {
    Cursor cursor = query(EventSessionContract.CONTENT_URI, new SourceDispatchAction(eventId, roundId, 1));
    return (EventForSession) parseCursorFirst(cursor, EventForSession::new);
  }

  /**
   * Relay requests read HeatEntryDetailsContract and others read HeatEntryContract. The same
   * choice is made in getHeatEntryForSwimmerRank.
   */
  public List<HeatEntryWithDetails> getHeatEntriesByRound(String swimmerQuery, boolean isRelay) {
    Uri uri = isRelay ? HeatEntryDetailsContract.CONTENT_URI : HeatEntryContract.CONTENT_URI;
    Cursor cursor = query(uri, qb -> selectRounds(swimmerQuery, qb));
    return parseCursor(cursor, HeatEntryWithDetails::new);
  }

  public List<HeatEntryWithDetails> getHeatEntryForSwimmerRank(long roundId, long categoryId, boolean isRelay) {
    Uri uri = isRelay ? HeatEntryDetailsContract.CONTENT_URI : HeatEntryContract.CONTENT_URI;
    Cursor cursor = query(uri, new SourceDispatchAction(roundId, categoryId, 0));
    return parseCursor(cursor, HeatEntryWithDetails::new);
  }

  /**
   * Starts a new group whenever a row's standard type or category name differs from the previous
   * row's. Each pair must therefore arrive contiguously; a pair that reappears later is put again,
   * replacing its list. For example, rows (A,x), (A,x'), (A,y) give two groups, of sizes 2 and 1.
   * Rows equal to one already in the group are skipped.
   */
  public Map<String, List<StandardWithCategory>> getCategoryMap(long eventId) {
    String id = String.valueOf(eventId);
    Uri uri = CacheTableTwo.CONTENT_URI.buildUpon().appendPath(id).appendPath("standards_with_category").build();
    Cursor cursor = query(uri, qb -> new DispatchFunction(0).callAction(qb));
    List<StandardWithCategory> response = parseCursor(cursor, new DispatchFunction(1));
    Map<String, List<StandardWithCategory>> retMap = new LinkedHashMap<>();
    String category = "";
    String type = "";
    for (StandardWithCategory c : response) {
      if (!category.equals(c.getStandard().getType()) || !type.equals(c.getCategoryName())) {
        category = c.getStandard().getType();
        type = c.getCategoryName();
        retMap.put(StringUtils.concat(category, type), new ArrayList<>());
      }
      String key = category + type;
      List<StandardWithCategory> standards = retMap.get(key);
      // A row is added only when the lookup finds a group under this key.
      if (standards != null && !standards.contains(c)) {
        standards.add(c);
      }
    }
    return retMap;
  }

  /**
   * The EventRepository constructor checks this result for null before caching it.
   */
  public Meet getMeetById(long meetId) {
    return (Meet) queryItem(MeetContract.buildMeetUri(String.valueOf(meetId)), Meet::new);
  }

  /**
   * Adds the sort keys type, categoryId and sequence in that order.
   */
  public static void orderByCategory(QueryBuilder2 q) {
    q.addSortOrder("type", false, true);
    q.addSortOrder("categoryId", false, true);
    q.addSortOrder("sequence", false, true);
  }

  /**
   * swimmerQuery is inserted verbatim as the contents of the in-list. A null or empty query adds
   * no selection, so the whole table is read.
   */
  public static void selectRounds(String swimmerQuery, QueryBuilder2 qb) {
    if (!TextUtils.isEmpty(swimmerQuery)) {
      qb.addSelection("r_id in (" + swimmerQuery + ")", true);
    }
  }

  /**
   * The round filter is always added. The category filter is added only for a categoryId above 0,
   * so 0 or a negative value keeps all categories.
   */
  public static void selectRoundAndCategory(long roundId, long categoryId, QueryBuilder2 qb) {
    qb.addSelection("r_id in (" + roundId + ")", true);
    if (categoryId > 0) {
      qb.addSelection("c_id in (" + categoryId + ")", true);
    }
  }

  public static void selectRound(long roundId, QueryBuilder2 qb) {
    qb.addSelection("roundId=?", true);
    qb.addSelectionArg(String.valueOf(roundId));
  }

  /**
   * Each placeholder is followed by its argument, so the argument order matches the order of the
   * "?" marks: event id first, then round id.
   */
  public static void selectEventAndRound(long eventId, long roundId, QueryBuilder2 qb) {
    qb.addSelection("_id=?", true);
    qb.addSelectionArg(String.valueOf(eventId));
    qb.addSelection("roundId=?", true);
    qb.addSelectionArg(String.valueOf(roundId));
  }
}
