/*
 * Serves one meet's swim data by reading first from an in-memory cache (the CacheManager in
 * valneRia) and falling back to LocalSwimSource when the cache has no answer. Most getters look up
 * a sub-cache while holding that sub-cache's lock, and some of them add the locally loaded object
 * back to the cache. The Single and Observable variants run the same lookups on IO threads. The
 * sync methods hand string tags to the inherited syncData. Every reader shares valneRia, which the
 * constructor sets and getMeetById may replace when it is null.
 */
package com.pelvivio.aps.meetmobile.data.source.swim;

import android.content.Context;

import androidx.core.util.Pair;

import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.Session;
import com.pelvivio.aps.meetmobile.data.composite.HeatEntryWithDetails;
import com.pelvivio.aps.meetmobile.data.composite.HeatEntryWithDetailsRelay;
import com.pelvivio.aps.meetmobile.data.composite.RoundForHeat;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.data.source.BaseRepository;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.memory.model.EventEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.pelvivio.aps.meetmobile.memory.model.SplitTimeWithDetailsData;

import cache2.CacheHolder;
import cache2.CacheManager;
import cache2.CacheManager2;
import cache2.CacheStore;

import app.filter.HeatCache;
import app.filter.IdMatchPredicate;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import app.model2.HeatRecord;
import app.model2.MeetRecord;
import app.model2.RoundModel;
import app.model2.SessionRecord;
import app.model2.SwimmerDetailsRecord;
import app.model2.SwimmerHeatEntryRecord;
import app.model2.SwimmerRecord;
import app.model2.SwimmerScoreRecord;
import app.model2.TeamRecord;
import app.model2.UniqueSwimmerRecord;

import rx.Observable;

import async.AsyncResult;

import app.util.ObservableUtils;

public class SwimRepository extends BaseRepository {
    private final LocalSwimSource mLocalSource = new LocalSwimSource();
    /**
     * Per-meet cache shared by every getter; several readers dereference it without a null check,
     * so they depend on the constructor having assigned it.
     */
    private CacheManager valneRia;

    public SwimRepository(Context context, long meetId) {
        super(context);
        try {
            // getValneRia signals that no cache exists for this meet by throwing
            // NullPointerException. The fallback registers a new cache seeded from the stored
            // meet. If that meet is not stored locally, valneRia is an empty cache, so reads fall
            // back to the database.
            this.valneRia = CacheManager2.getInstance().getValneRia(meetId);
        } catch (NullPointerException unused) {
            // No cached meet yet: build the cache from the locally stored meet
            BaseObject meetById = this.mLocalSource.getMeetById(meetId);
            if (meetById != null) {
                CacheManager cacheManager = new CacheManager();
                cacheManager.addObject(meetById);
                CacheManager2.getInstance().putValneRia(meetById.getId(), cacheManager);
                // The cache is read back through getCurrentCache after registration rather than
                // taken from the local variable, so this field holds whatever the registry reports
                // as current.
                this.valneRia = CacheManager2.getInstance().getCurrentCache();
            } else {
                this.valneRia = new CacheManager();
            }
        }
    }

    /**
     * Combiner for the zip in syncSwimById; it discards both inputs and yields null, so the zipped
     * stream only signals that both syncs produced an item.
     */
    public static Void mergeVoids(Void r02, Void r12) {
        return ignoreVoids(r02, r12);
    }

    /**
     * Static bridge that lets the single-id getSplitTimesAsync lambda reach the private
     * loadSplitTimes.
     */
    public static List loadSplitTimesFor(SwimRepository repository, long j10) {
        return repository.loadSplitTimes(j10);
    }

    /**
     * Fills one AllTypeHeatEntries for the round types "P", "S" and "F", in that order. Each type
     * is tried in favoriteCache with the full filter (str, j12, z10). On a miss it is tried in
     * local storage keyed only by j10, j11 and the type. Any of the three may stay null. A thrown
     * exception, including a missing cache, reaches the Single as an error.
     */
    private void applyAllTypeHeatEntries(long j10, long j11, String str, long j12, boolean z10, SingleEmitter<AllTypeHeatEntries> emitter) throws Exception {
        HeatEntryWithDetailsData findHeatEntry = this.valneRia.favoriteCache.findHeatEntry(j10, j11, "P", str, j12, z10);
        // The local fallback ignores str, j12 and z10, so a database hit may match more loosely
        // than a cache hit.
        if (findHeatEntry == null) {
            HeatEntryWithDetails heatEntry = this.mLocalSource.getHeatEntry(j10, j11, "P");
            if (heatEntry != null) {
                findHeatEntry = new HeatEntryWithDetailsData(heatEntry);
            }
        }
        HeatEntryWithDetailsData findHeatEntry2 = this.valneRia.favoriteCache.findHeatEntry(j10, j11, "S", str, j12, z10);
        if (findHeatEntry2 == null) {
            HeatEntryWithDetails heatEntry2 = this.mLocalSource.getHeatEntry(j10, j11, "S");
            if (heatEntry2 != null) {
                findHeatEntry2 = new HeatEntryWithDetailsData(heatEntry2);
            }
        }
        HeatEntryWithDetailsData findHeatEntry3 = this.valneRia.favoriteCache.findHeatEntry(j10, j11, "F", str, j12, z10);
        if (findHeatEntry3 == null) {
            HeatEntryWithDetails heatEntry3 = this.mLocalSource.getHeatEntry(j10, j11, "F");
            if (heatEntry3 != null) {
                findHeatEntry3 = new HeatEntryWithDetailsData(heatEntry3);
            }
        }
        // Constructor order is prelims, semis, finals, matching the P, S, F lookups above.
        emitter.onSuccess(new AllTypeHeatEntries(findHeatEntry, findHeatEntry2, findHeatEntry3));
    }

    /**
     * Private target of the three-id getSplitTimesAsync lambda.
     */
    private List loadAllSplitTimes(long j10, long j11, long j12) {
        return getSplitTimes(j10, j11, j12);
    }

    /**
     * Always returns null whatever it is passed; mergeVoids exposes it.
     */
    private static Void ignoreVoids(Void r22, Void r32) {
        return null;
    }

    private List loadSplitTimes(long j10) {
        return getSplitTimes(j10);
    }

    /**
     * Does the lookup on the RxJava 2 IO scheduler and delivers the result or error on the Android
     * main thread.
     */
    public Single<AllTypeHeatEntries> getAllTypeHeatEntries(long j10, long j11, String str, long j12, boolean z10) {
        return Single.<AllTypeHeatEntries>create(emitter -> applyAllTypeHeatEntries(j10, j11, str, j12, z10, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Cache hit comes from teamUpdater's event map, read under that holder's lock. On a miss the
     * raw Event is loaded locally, wrapped for the caller, and added to the cache if one exists,
     * so later calls hit.
     */
    public EventEntity getEventById(long j10) {
        CacheManager cacheManager = this.valneRia;
        EventEntity eventEntity = null;
        if (cacheManager != null) {
            CacheHolder teamUpdater = cacheManager.teamUpdater;
            synchronized (teamUpdater) {
                eventEntity = (EventEntity) teamUpdater.cache.events.get(j10);
            }
        }
        if (eventEntity != null) {
            return eventEntity;
        }
        Event eventById = this.mLocalSource.getEventById(j10);
        EventEntity eventEntity2 = new EventEntity(eventById);
        CacheManager cacheManager2 = this.valneRia;
        if (cacheManager2 != null) {
            cacheManager2.addObject(eventById);
        }
        return eventEntity2;
    }

    /**
     * Passes null as the middle filter argument and uses no local fallback, so the result is
     * whatever favoriteCache holds.
     */
    public List<HeatEntryWithDetailsData> getHeatEntriesByRound(long j10, boolean z10) {
        return this.valneRia.favoriteCache.findEntriesForSwimmer(j10, null, z10);
    }

    /**
     * The false flag asks favoriteCache for a non-relay entry, in contrast to
     * getHeatEntryRelayById. It returns null only when neither the cache nor local storage has the
     * id, and nothing loaded here is added to the cache.
     */
    public HeatEntryWithDetailsData getHeatEntryById(long j10) {
        CacheManager cacheManager = this.valneRia;
        HeatEntryWithDetailsData buildHeatEntry = null;
        if (cacheManager != null) {
            HeatCache favoriteCache = cacheManager.favoriteCache;
            synchronized (favoriteCache) {
                buildHeatEntry = favoriteCache.buildHeatEntry(j10, false);
            }
        }
        if (buildHeatEntry != null) {
            return buildHeatEntry;
        }
        HeatEntryWithDetails heatEntryById = this.mLocalSource.getHeatEntryById(j10);
        if (heatEntryById != null) {
            return new HeatEntryWithDetailsData(heatEntryById);
        }
        return null;
    }

    /**
     * Same cache-then-local lookup as getHeatEntryById, but with the relay flag set and the
     * relay-specific local query.
     */
    public HeatEntryWithDetailsData getHeatEntryRelayById(long j10) {
        CacheManager cacheManager = this.valneRia;
        HeatEntryWithDetailsData buildHeatEntry = null;
        if (cacheManager != null) {
            HeatCache favoriteCache = cacheManager.favoriteCache;
            synchronized (favoriteCache) {
                buildHeatEntry = favoriteCache.buildHeatEntry(j10, true);
            }
        }
        if (buildHeatEntry != null) {
            return buildHeatEntry;
        }
        HeatEntryWithDetailsRelay heatEntryRelayById = this.mLocalSource.getHeatEntryRelayById(j10);
        if (heatEntryRelayById != null) {
            return new HeatEntryWithDetailsData(heatEntryRelayById);
        }
        return null;
    }

    /**
     * Reads the meet map while holding the CacheManager's own lock. On a miss the meet is loaded
     * locally, and it is cached only when no cache existed: then a new CacheManager is created and
     * seeded with it. When a cache already exists, the loaded meet is not added to it.
     */
    public MeetRecord getMeetById(long j10) {
        CacheManager cacheManager = this.valneRia;
        MeetRecord meetRecord = null;
        if (cacheManager != null) {
            synchronized (cacheManager) {
                meetRecord = (MeetRecord) cacheManager.store.meets.get(j10);
            }
        }
        if (meetRecord != null) {
            return meetRecord;
        }
        Meet meetById = this.mLocalSource.getMeetById(j10);
        MeetRecord meetModel = new MeetRecord(meetById);
        if (this.valneRia == null) {
            this.valneRia = new CacheManager();
            this.valneRia.addObject(meetById);
        }
        return meetModel;
    }

    /**
     * The AsyncResult tags are the same strings syncMeetAndSwimmer passes to syncData, pairing
     * meet j10 and swimmer j11 with the refresh dates those syncs record.
     */
    public Date getRefreshDateById(long j10, long j11) {
        return getLastRefreshDate(new AsyncResult<>(Long.valueOf(j10), "getMeetById"), new AsyncResult<>(Long.valueOf(j11), "getSwimmerById"));
    }

    public RoundModel getRoundByHeat(long j10) {
        // valneRia must be non-null here. A cache hit needs both the heat and the round it points
        // to.
        HeatCache athleteCache = this.valneRia.athleteCache;
        RoundModel roundModel;
        synchronized (athleteCache) {
            HeatRecord heatRecord = (HeatRecord) ((CacheStore) athleteCache.store).heats.get(j10);
            if (heatRecord != null && ((CacheStore) athleteCache.store).rounds.get(heatRecord.roundId) != null) {
                roundModel = new RoundModel((RoundEntity) ((CacheStore) athleteCache.store).rounds.get(heatRecord.roundId), j10);
            } else {
                roundModel = null;
            }
        }
        if (roundModel != null) {
            return roundModel;
        }
        // Cache miss: the round is rebuilt from local storage, and the heat id comes from the
        // RoundForHeat result rather than from j10.
        RoundForHeat roundByHeat = this.mLocalSource.getRoundByHeat(j10);
        return new RoundModel(new RoundEntity(roundByHeat.getRound()), roundByHeat.getHeatId());
    }

    /**
     * Reads rounds from athleteCache's store under its lock. On a miss it loads locally, returns a
     * wrapped copy and adds the raw Round to the cache when one exists.
     */
    public RoundEntity getRoundById(long j10) {
        CacheManager cacheManager = this.valneRia;
        RoundEntity roundEntity = null;
        if (cacheManager != null) {
            HeatCache athleteCache = cacheManager.athleteCache;
            synchronized (athleteCache) {
                roundEntity = (RoundEntity) ((CacheStore) athleteCache.store).rounds.get(j10);
            }
        }
        if (roundEntity != null) {
            return roundEntity;
        }
        Round roundById = this.mLocalSource.getRoundById(j10);
        RoundEntity roundEntity2 = new RoundEntity(roundById);
        CacheManager cacheManager2 = this.valneRia;
        if (cacheManager2 != null) {
            cacheManager2.addObject(roundById);
        }
        return roundEntity2;
    }

    /**
     * Same pattern as getEventById, but uses the eventUpdater holder's session map and lock.
     */
    public SessionRecord getSessionById(long j10) {
        CacheManager cacheManager = this.valneRia;
        SessionRecord session = null;
        if (cacheManager != null) {
            CacheHolder eventUpdater = cacheManager.eventUpdater;
            synchronized (eventUpdater) {
                session = (SessionRecord) eventUpdater.cache.sessions.get(j10);
            }
        }
        if (session != null) {
            return session;
        }
        Session sessionById = this.mLocalSource.getSessionById(j10);
        SessionRecord sessionRecord = new SessionRecord(sessionById);
        CacheManager cacheManager2 = this.valneRia;
        if (cacheManager2 != null) {
            cacheManager2.addObject(sessionById);
        }
        return sessionRecord;
    }

    /**
     * Result order is fixed at Final, SemiFinal, Prelims, even though the parameters arrive
     * prelims-first. For ids (10, 20, 30) it returns [("Final", times for 30), ("SemiFinal", times
     * for 20), ("Prelims", times for 10)]. Each list goes through the single-id getSplitTimes, so
     * each one may come from the cache or from local storage on its own.
     */
    public List<Pair> getSplitTimes(long j10, long j11, long j12) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new Pair<>("Final", getSplitTimes(j12)));
        arrayList.add(new Pair<>("SemiFinal", getSplitTimes(j11)));
        arrayList.add(new Pair<>("Prelims", getSplitTimes(j10)));
        return arrayList;
    }

    /**
     * Emits the three-part list built by getSplitTimes(j10, j11, j12) on an IO observable.
     */
    public Observable<List<Pair>> getSplitTimesAsync(long j10, long j11, long j12) {
        return ObservableUtils.createIoObservable(() -> loadAllSplitTimes(j10, j11, j12));
    }

    /**
     * A cache hit needs a swimmer record and a score record under the same id j10, and also either
     * a team record or a unique-swimmer record. The score record is only checked for presence. Any
     * other combination counts as a miss and goes to local storage, which may return null.
     */
    public SwimmerDetailsRecord getSwimmerById(long j10) {
        CacheManager cacheManager = this.valneRia;
        SwimmerDetailsRecord swimmerDetailsRecord = null;
        if (cacheManager != null) {
            HeatCache heatCache = cacheManager.valneRia;
            synchronized (heatCache) {
                SwimmerRecord swimmerRecord = (SwimmerRecord) ((CacheStore) heatCache.store).swimmers.get(j10);
                SwimmerScoreRecord swimmerScoreRecord = (SwimmerScoreRecord) ((CacheStore) heatCache.store).swimmerScores.get(j10);
                // Both records are required; a swimmer without a cached score falls through to
                // local storage.
                if (swimmerRecord != null && swimmerScoreRecord != null) {
                    SwimmerDetailsRecord swimmerDetailsRecord2 = new SwimmerDetailsRecord(swimmerRecord);
                    TeamRecord teamRecord = (TeamRecord) ((CacheStore) heatCache.store).teams.get(swimmerRecord.teamId);
                    if (teamRecord != null) {
                        swimmerDetailsRecord2.teamName = teamRecord.name;
                        swimmerDetailsRecord2.teamAbbreviation = teamRecord.abbreviation;
                        swimmerDetailsRecord2.lsc = teamRecord.lsc;
                    }
                    Long uniqueSwimmerId = swimmerRecord.uniqueSwimmerRecordId;
                    UniqueSwimmerRecord uniqueSwimmerRecord = (UniqueSwimmerRecord) ((CacheStore) heatCache.store).uniqueSwimmers.get(uniqueSwimmerId);
                    // Team fields come from the unique-swimmer record only when the team record is
                    // absent. For example, a swimmer with no cached team but a unique record with
                    // its own teamName takes that teamName.
                    if (teamRecord == null && uniqueSwimmerRecord != null) {
                        swimmerDetailsRecord2.teamName = uniqueSwimmerRecord.teamName;
                        swimmerDetailsRecord2.teamAbbreviation = uniqueSwimmerRecord.teamAbbrv;
                        swimmerDetailsRecord2.lsc = uniqueSwimmerRecord.teamLsc;
                    }
                    // With neither source of team fields the half-built record is dropped, so the
                    // caller never gets a swimmer without team details from the cache.
                    if (teamRecord != null || uniqueSwimmerRecord != null) {
                        swimmerDetailsRecord = swimmerDetailsRecord2;
                    }
                }
            }
        }
        if (swimmerDetailsRecord != null) {
            return swimmerDetailsRecord;
        }
        SwimmerWithDetails swimmerById = this.mLocalSource.getSwimmerById(j10);
        if (swimmerById != null) {
            return new SwimmerDetailsRecord(swimmerById);
        }
        return null;
    }

    public SwimmerHeatEntryRecord getSwimmerHeatEntryById(long j10) {
        // valneRia must be non-null; this method has no fallback for a missing cache.
        HeatCache heatCache = this.valneRia.valneRia;
        SwimmerHeatEntryRecord swimmerHeatEntryRecord;
        synchronized (heatCache) {
            // The entry list is copied while the lock is held, and the copy is then scanned
            // linearly for the first entry matching j10.
            swimmerHeatEntryRecord = (SwimmerHeatEntryRecord) new ArrayList(((CacheStore) heatCache.store).swimmerHeatEntries).stream().filter(new IdMatchPredicate(j10, 7)).findFirst().orElse(null);
        }
        if (swimmerHeatEntryRecord != null) {
            return swimmerHeatEntryRecord;
        }
        return new SwimmerHeatEntryRecord(this.mLocalSource.getSwimmerHeatEntryById(j10));
    }

    /**
     * An id of zero or below skips that sync. Merge runs both syncs together and completes once
     * both do.
     */
    public Observable<Void> syncMeetAndSwimmer(long j10, long j11, boolean z10) {
        return Observable.merge(j10 > 0 ? syncData(j10, "getMeetById", z10) : Observable.empty(), j11 > 0 ? syncData(j11, "getSwimmerById", z10) : Observable.empty());
    }

    /**
     * Id -1 yields one null item instead of an empty stream. This lets the zip in syncSwimById
     * still emit when the round is skipped.
     */
    public Observable<Void> syncRoundById(long j10, boolean z10) {
        return j10 == -1 ? Observable.just(null) : syncData(j10, "getRoundProgressById", z10, true);
    }

    /**
     * When z10 is true only the round syncs. Otherwise swimmer and round syncs are zipped, and the
     * combined stream emits one null per pair once both have emitted.
     */
    public Observable<Void> syncSwimById(long j10, long j11, boolean z10, boolean z11) {
        return z10 ? syncRoundById(j11, z11) : Observable.zip(syncSwimmerById(j10, z11), syncRoundById(j11, z11), SwimRepository::mergeVoids);
    }

    /**
     * Like syncRoundById, -1 emits a single null so a zip waiting on it is not starved.
     */
    public Observable<Void> syncSwimmerById(long j10, boolean z10) {
        return j10 == -1 ? Observable.just(null) : syncData(j10, "getSwimmerById", z10, true);
    }

    /**
     * Single-id split times on an IO observable, routed through the static loadSplitTimesFor.
     */
    public Observable<List<SplitTimeWithDetailsData>> getSplitTimesAsync(long j10) {
        return ObservableUtils.createIoObservable(() -> loadSplitTimesFor(this, j10));
    }

    public List<SplitTimeWithDetailsData> getSplitTimes(long j10) {
        // An empty cached list cannot be told apart from nothing cached, so local storage is
        // queried whenever the cache returns no records. valneRia must be non-null here.
        List<SplitTimeWithDetailsData> listSwimmerRecords = this.valneRia.heatCache.listSwimmerRecords(j10);
        // Local rows are wrapped one by one in SplitTimeWithDetailsData, so both branches return
        // the same element type.
        return listSwimmerRecords.isEmpty() ? (List) this.mLocalSource.getSplitTimes(j10).stream().map(SplitTimeWithDetailsData::new).collect(Collectors.toList()) : listSwimmerRecords;
    }

    /**
     * Immutable holder for one swimmer's prelims, semis and finals heat entries; any of the three
     * may be null when neither the cache nor local storage had that round type.
     */
    public static class AllTypeHeatEntries {
        private final HeatEntryWithDetailsData finalsHeatEntry;
        private final HeatEntryWithDetailsData prelimsHeatEntry;
        private final HeatEntryWithDetailsData semisHeatEntry;

        /**
         * Argument order is prelims, semis, finals; swapping them would mislabel the round types
         * that applyAllTypeHeatEntries emits.
         */
        public AllTypeHeatEntries(HeatEntryWithDetailsData heatEntryWithDetailsData, HeatEntryWithDetailsData heatEntryWithDetailsData2, HeatEntryWithDetailsData heatEntryWithDetailsData3) {
            this.prelimsHeatEntry = heatEntryWithDetailsData;
            this.semisHeatEntry = heatEntryWithDetailsData2;
            this.finalsHeatEntry = heatEntryWithDetailsData3;
        }

        public HeatEntryWithDetailsData getFinalsHeatEntry() {
            return this.finalsHeatEntry;
        }

        public HeatEntryWithDetailsData getPrelimsHeatEntry() {
            return this.prelimsHeatEntry;
        }

        public HeatEntryWithDetailsData getSemisHeatEntry() {
            return this.semisHeatEntry;
        }
    }
}
