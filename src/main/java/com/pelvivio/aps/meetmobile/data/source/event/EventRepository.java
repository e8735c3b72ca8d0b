/*
 * Serves a meet's rounds, heat and swimmer counts, event-with-session records, heat entries and
 * category standards. Each read first asks one of the meet's in-memory sub-caches and falls back
 * to LocalEventSource when the cache returns nothing. The constructor resolves that cache bundle,
 * loading the meet from the database and registering it with CacheManager2 if it is not cached
 * yet. Refresh-date lookups and sync methods build keys of an id plus a request name and pass them
 * to BaseRepository's getLastRefreshDate and syncData. The combined sync methods merge several
 * such streams.
 */
package com.pelvivio.aps.meetmobile.data.source.event;

import android.content.Context;

import cache2.CacheHolder;
import cache2.CacheManager;
import cache2.CacheManager2;
import cache2.CacheStore;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.data.composite.EventForSession;
import com.pelvivio.aps.meetmobile.data.composite.StandardWithCategory;
import com.pelvivio.aps.meetmobile.data.source.BaseRepository;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.memory.model.EventEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.facebook.internal.Utility;

import app.filter.HeatCache;
import app.filter.IdMatchPredicate;
import app.filter.RoundIdPairPredicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.model2.EventSessionRecord;
import app.model2.StandardWithCategoryRecord;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import async.AsyncResult;

import rx.Observable;

import config.ApiConfig;

import app.util.ObservableUtils;

public class EventRepository extends BaseRepository {
  /**
   * Database fallback for every read, and the constructor's source for an uncached meet.
   */
  private final LocalEventSource mLocalSource = new LocalEventSource();
  /**
   * Cache bundle for this repository's meet. It is assigned on every constructor path and then
   * only read.
   */
  private CacheManager valneRia;

  public EventRepository(Context context, long meetId) {
    super(context);
    // getValneRia signals an uncached meet by throwing NullPointerException, which is why the
    // fallback lives in the catch block.
    try {
      this.valneRia = CacheManager2.getInstance().getValneRia(meetId);
    } catch (NullPointerException e){
      // Meet not cached yet: load it from the local database and cache it
      BaseObject response = mLocalSource.getMeetById(meetId);
      // When the meet is not in the database, a fresh CacheManager is used but not registered. The
      // next repository for the same meet therefore retries the load.
      if(response != null){
        CacheManager cacheManager = new CacheManager();
        cacheManager.addObject(response);
        CacheManager2.getInstance().putValneRia(response.getId(), cacheManager);
        // Takes whatever CacheManager2 reports as current after the put, rather than the local
        // cacheManager.
        this.valneRia = CacheManager2.getInstance().getCurrentCache();
      } else {
        this.valneRia = new CacheManager();
      }
    }
  }

  public EventRepository(long meetId) {
    this(MeetMobileApplication.instance, meetId);
  }

  /**
   * Copies the cached rounds and keeps those matching IdMatchPredicate(eventId, 4). An empty match
   * is treated as a cache miss, so an event with no rounds queries the database on each call.
   */
  public List<RoundEntity> getRoundsByEvent(long eventId) {
    HeatCache roundData = valneRia.athleteCache;
    List<RoundEntity> response;
    // Values are copied inside the lock on athleteCache, so the stream never iterates the live
    // map.
    synchronized (roundData) {
      response = (List) new ArrayList<>(((CacheStore) roundData.store).rounds.values())
          .stream()
          .filter(new IdMatchPredicate(eventId, 4))
          .collect(Collectors.toList());
    }
    if (response.isEmpty()) {
      return (List) mLocalSource.getRoundsByEvent(eventId)
          .stream()
          .map(RoundEntity::new)
          .collect(Collectors.toList());
    }
    return response;
  }

  /**
   * A cached count of 0 counts as a miss, so a round with no heats always falls through to the
   * asynchronous database count.
   */
  public Observable<Integer> getHeatCount(long roundId) {
    int heatCount = valneRia.athleteCache.countByRoundId(roundId);
    if (heatCount != 0) {
      return Observable.just(heatCount);
    }
    return mLocalSource.getHeatCount(roundId);
  }

  /**
   * isRelay selects both the cache counter and the database path: heat_entries for relays,
   * swimmers otherwise. A zero count falls back just like in getHeatCount.
   */
  public Observable<Integer> getSwimmerCount(long eventId, boolean isRelay) {
    HeatCache data = valneRia.valneRia;
    int subscriberCount;
    synchronized (data) {
      if (isRelay) {
        subscriberCount = data.countEntriesForCategory(eventId);
      } else {
        subscriberCount = data.countSwimmerEntries(eventId);
      }
    }
    if (subscriberCount != 0) {
      return Observable.just(subscriberCount);
    }
    if (isRelay) {
      return mLocalSource.getRelaySwimmerCount(eventId);
    }
    return mLocalSource.getSwimmerCount(eventId);
  }

  /**
   * A cache hit needs two things: a round matching both ids, and the event present in the events
   * map. The session id is copied from the round, and anything short of that uses the database
   * lookup.
   */
  public EventSessionRecord getEventByEventAndRoundIds(long eventId, long roundId) {
    EventSessionRecord event = null;
    CacheHolder roundData = valneRia.teamUpdater;
    synchronized (roundData) {
      List<RoundEntity> roundEntityList = new ArrayList<RoundEntity>(roundData.cache.rounds.values());
      RoundEntity roundEntity = (RoundEntity) roundEntityList.stream().filter(new RoundIdPairPredicate(eventId, roundId)).findFirst().orElse(null);
      if (roundEntity != null) {
        EventEntity eventEntity = (EventEntity) roundData.cache.events.get(eventId);
        if (eventEntity != null) {
          event = new EventSessionRecord(eventEntity);
          event.sessionId = roundEntity.sessionId;
        }
      }
    }
    if (event == null) {
      EventForSession eventForSession = mLocalSource.getEventByEventAndRoundIds(eventId, roundId);
      return new EventSessionRecord(eventForSession);
    }
    return event;
  }

  /**
   * The lambda runs on subscription, through ObservableUtils.createIoObservable. An empty cached
   * list falls back to the database rows, wrapped as HeatEntryWithDetailsData.
   */
  public Observable<List<HeatEntryWithDetailsData>> getHeatEntryAsync(long roundId, long categoryId, boolean relay) {
    return ObservableUtils.createIoObservable(() -> {
      ArrayList<HeatEntryWithDetailsData> entry = valneRia.favoriteCache.findEntriesForSwimmer(roundId, categoryId, relay);
      if (entry.isEmpty()) {
        return (List) mLocalSource.getHeatEntryForSwimmerRank(roundId, categoryId, relay)
            .stream()
            .map(HeatEntryWithDetailsData::new)
            .collect(Collectors.toList());
      }
      return entry;
    });
  }

  /**
   * The work runs on ApiConfig.scheduler and the result is delivered on the Android main thread.
   */
  public Single<List<HeatEntryWithDetailsData>> getHeatEntriesByRound(String swimmerQuery, boolean isRelay) {
    return Single.<List<HeatEntryWithDetailsData>>create(emitter -> loadHeatEntriesByRound(this, swimmerQuery, isRelay, emitter))
        .subscribeOn(ApiConfig.scheduler)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
  }

  /**
   * Emits exactly one success value, the cached entries or else the database rows. swimmerQuery
   * goes unchanged to both the cache and LocalEventSource.selectRounds, which uses it as the
   * contents of an "in (...)" list.
   */
  public static void loadHeatEntriesByRound(EventRepository repository, String swimmerQuery, boolean isRelay, final SingleEmitter<List<HeatEntryWithDetailsData>> feedbackState) {
    List<HeatEntryWithDetailsData> entries;
    ArrayList<HeatEntryWithDetailsData> entry = repository.valneRia.favoriteCache.findEntriesByIds(swimmerQuery, isRelay);
    if (entry.isEmpty()) {
      entries = (List) repository.mLocalSource.getHeatEntriesByRound(swimmerQuery, isRelay)
          .stream()
          .map(HeatEntryWithDetailsData::new)
          .collect(Collectors.toList());
    } else {
      entries = entry;
    }
    feedbackState.onSuccess(entries);
  }

  /**
   * When the cache grouping is empty, each database group is converted to
   * StandardWithCategoryRecord and added to that same map. Keys keep the LinkedHashMap order from
   * LocalEventSource.
   */
  public Map<String, List<StandardWithCategoryRecord>> getCategoryMap(long eventId) {
    Map<String, List<StandardWithCategoryRecord>> data = valneRia.relayCache.groupByCategory(eventId);
    if (data.isEmpty()) {
      Map<String, List<StandardWithCategory>> standards = mLocalSource.getCategoryMap(eventId);
      Iterator<Map.Entry<String, List<StandardWithCategory>>> it = standards.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String, List<StandardWithCategory>> entry = it.next();
        String key = entry.getKey();
        List<StandardWithCategoryRecord> restList = (List) entry.getValue()
            .stream()
            .map(StandardWithCategoryRecord::new)
            .collect(Collectors.toList());
        data.put(key, restList);
      }
    }
    return data;
  }

  /**
   * Only positive ids and a non-empty list add keys. For example, meetId 5, eventId 0 and roundIds
   * [7, 8] give (5, getMeetById), (7, getRoundProgressById) and (8, getRoundProgressById).
   */
  public Date getRefreshDateById(long meetId, long eventId, List<Long> roundIds) {
    List<AsyncResult> pairs = new ArrayList<>();
    if (meetId > 0) {
      pairs.add(new AsyncResult(meetId, "getMeetById"));
    }
    if (eventId > 0) {
      pairs.add(new AsyncResult(eventId, "getStandardsForEvent"));
    }
    if (roundIds != null && !roundIds.isEmpty()) {
      pairs.addAll(Utility.map(roundIds, EventRepository::roundProgressKey));
    }
    return getLastRefreshDate(pairs.toArray(new AsyncResult[0]));
  }

  /**
   * Uses the same request name as syncRoundProgress, so refresh-date keys match the keys the round
   * syncs use.
   */
  public static AsyncResult roundProgressKey(Long id) {
    return new AsyncResult(id, "getRoundProgressById");
  }

  public Observable<Date> getRefreshDateByIdAsync(long meetId, long eventId, List<Long> roundIds) {
    return ObservableUtils.createIoObservable(() -> getRefreshDateById(meetId, eventId, roundIds));
  }

  public Observable<Void> syncMeetById(long meetId) {
    return syncMeetById(meetId, false);
  }

  public Observable<Void> syncMeetById(long meetId, boolean priority) {
    return syncData(meetId, "getMeetById", priority);
  }

  public Observable<Void> syncSessionById(long sessionId) {
    return syncSessionById(sessionId, false);
  }

  public Observable<Void> syncSessionById(long sessionId, boolean priority) {
    return syncData(sessionId, "getSessionById", priority);
  }

  public Observable<Void> syncEventById(long eventId, boolean priority) {
    return syncData(eventId, "getStandardsForEvent", priority);
  }

  public Observable<Void> syncRounds(List<Long> roundIds) {
    return syncRounds(roundIds, false);
  }

  /**
   * roundIds must be non-null. An empty list completes at once without calling syncData. Otherwise
   * flatMap runs one syncData per round id and merges their results with no ordering.
   */
  public Observable<Void> syncRounds(List<Long> roundIds, boolean priority) {
    if (roundIds.isEmpty()) {
      return Observable.empty();
    }
    return Observable.from(roundIds).flatMap(roundId -> syncRoundProgress(this, priority, roundId));
  }

  public static Observable<Void> syncRoundProgress(EventRepository repository, boolean priority, Long roundId) {
    return repository.syncData(roundId.longValue(), "getRoundProgressById", priority);
  }

  public Observable<Void> syncRoundById(long roundId) {
    return syncRounds(Collections.singletonList(roundId));
  }

  /**
   * merge subscribes to the session sync and the round syncs together, so neither waits for the
   * other.
   */
  public Observable<Void> syncSessionAndRounds(long sessionId, List<Long> rounds) {
    return Observable.merge(syncSessionById(sessionId), syncRounds(rounds));
  }

  /**
   * Both syncs run without priority, and the round goes through syncRounds as a one-element list.
   */
  public Observable<Void> syncRound(long meetId, long roundId) {
    return Observable.merge(syncMeetById(meetId), syncRoundById(roundId));
  }

  public Observable<Void> syncRound(long meetId, List<Long> roundIds, boolean priority) {
    return Observable.merge(syncMeetById(meetId, priority), syncRounds(roundIds, priority));
  }
}
