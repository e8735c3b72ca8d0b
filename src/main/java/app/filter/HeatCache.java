/*
 * Answers queries over an in-memory store of heats, heat entries, swimmer entries, rounds, events,
 * categories, standards, swimmers and teams, and builds HeatEntryWithDetailsData views from it. It
 * also holds two result-sorting helpers and one remote connection call. Most methods cast the
 * shared store field to CacheStore, copy a map's values or a list, filter the copy with
 * mode-numbered predicates and mappers, and pass the matches to consumers that fill an output list
 * or counter. Lookups chain from rounds to heats to heat entries to swimmer entries: findHeatEntry
 * ends in buildHeatEntry, which calls applyFavoriteData. Counting goes through HeatCacheConsumer
 * and HeatCacheCounter, which call back into this class.
 */
package app.filter;

import androidx.lifecycle.MutableLiveData;

import com.pelvivio.aps.meetmobile.data.source.SortingComparator;
import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionsRequest;
import com.pelvivio.aps.meetmobile.feedback.domain.model.User;
import com.pelvivio.aps.meetmobile.lib.network.config.ConfigMapper;
import com.pelvivio.aps.meetmobile.lib.network.config.ConfigPredicate;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.pelvivio.logger.ActiveLog;

import app.core.CallbackAdapter;
import app.eventdetails.callbacks.DataConsumer;
import app.feedback.remote.ConnectionRepo;
import app.feedback.remote.KeepFirstMerger;
import app.meet.handlers.FilterPredicate;
import app.model2.CategoryRecord;
import app.model2.TeamRecord;
import app.model2.HeatRecord;
import app.model2.StandardWithCategoryRecord;
import app.model2.SwimmerHeatEntryRecord;
import app.model2.SwimmerRecord;
import app.model2.UniqueSwimmerRecord;
import cache2.CacheStore;
import app.calls.ConnectionApiCalls;
import async.AsyncResult;
import sorting.RecordComparator;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class HeatCache {
    /**
     * Held as Object and cast inside each method: most methods cast it to CacheStore, but
     * createConnections2 casts it to ConnectionRepo. An instance therefore only works with the
     * methods whose cast matches the object it was built with; any other call throws
     * ClassCastException.
     */
    public final Object store;

    public HeatCache(Object obj) {
        this.store = obj;
    }

    /**
     * Static helper that takes the cache as a parameter. It keeps the standards that
     * FilterPredicate mode 5 accepts for the category and passes each one to DataConsumer mode 4
     * together with the caller's list, which receives the results.
     */
    public static void collectStandardsForCategory(HeatCache heatCache, ArrayList list, CategoryRecord categoryRecord) {
        new ArrayList<>(((CacheStore) heatCache.store).standards).stream()
                .filter(new FilterPredicate(categoryRecord, 5)).toList()
                .forEach(new DataConsumer(4, categoryRecord, list));
    }

    /**
     * Used by HeatCacheConsumer mode 0 during countSwimmerEntries. Every heat entry whose heatId
     * equals the heat's heatId goes to a mode-2 HeatCacheConsumer, which adds that entry's
     * swimmer-entry count to the shared reference. The values are copied first, so the stream
     * never iterates the live map.
     */
    public static void addSwimmerEntryCount(HeatCache heatCache, AtomicReference reference, HeatRecord heatRecord) {
        new ArrayList<>(((CacheStore) heatCache.store).heatEntries.values()).stream()
                .filter(new HeatCacheFilter(heatRecord, 0)).toList()
                .forEach(new HeatCacheConsumer(heatCache, reference, 2));
    }

    // Keeps one record per key, then sorts the remaining records.
    public static AsyncResult sortByCategories(AsyncResult asyncResult) {
        // The data is only reshaped when the result is non-null, its first element is Boolean.TRUE
        // and its data is non-null. Anything else, including a failed result, is returned as the
        // same object, unchanged.
        if (asyncResult != null) {
            Boolean success = Boolean.TRUE;
            if (success.equals(asyncResult.first)) {
                Object data = asyncResult.second;
                if (data != null) {
                    // Collectors.toMap builds a hash map, so the order left after de-duplication
                    // is arbitrary. The SortingComparator sort is what sets the final order of the
                    // returned list.
                    List list = ((Map) ((List) data).stream()
                            .filter(new ConfigPredicate(10))
                            .collect(Collectors.toMap(new ConfigMapper(19), new ConfigMapper(20),
                                    new KeepFirstMerger(0)))).values().stream()
                            .sorted(new SortingComparator(5)).toList();
                    return new AsyncResult(success, list);
                }
            }
        }
        return asyncResult;
    }

    /**
     * Returns null when the user list is absent or when no user passes ConfigPredicate mode 9.
     */
    public static User findConnectedUser(Connection connection) {
        if (connection.getUsers() == null) {
            return null;
        }
        return (User) connection.getUsers().stream().filter(new ConfigPredicate(9)).findFirst().orElse(null);
    }

    /**
     * The instance lock covers the whole removal, so other synchronized methods never see an entry
     * gone from one collection but still present in another.
     */
    public synchronized void removeByRoundId(Long roundId) {
        if (roundId == null) {
            return;
        }
        CacheStore cacheStore = (CacheStore) this.store;
        // All ids are collected before anything is removed, so these lookups stream over copies of
        // collections that have not yet been changed.
        List heatIds = new ArrayList<>(cacheStore.heats.values()).stream()
                .filter(new LongEqualsPredicate(0, roundId)).map(new ConfigMapper(10)).toList();
        ArrayList entryIds = new ArrayList<>();
        for (Long heatId : (List<Long>) heatIds) {
            entryIds.addAll(new ArrayList<>(cacheStore.heatEntries.values()).stream()
                    .filter(new LongEqualsPredicate(1, heatId)).map(new ConfigMapper(11)).toList());
        }
        // Each entry id is removed from all three collections: from the two lists by predicate,
        // where removeIf drops every match, and from the map by key. The heats themselves stay in
        // the store. An id with no match changes nothing.
        for (Long entryId : (ArrayList<Long>) entryIds) {
            cacheStore.swimmerHeatEntries.removeIf(new LongEqualsPredicate(2, entryId));
            cacheStore.heatEntryRecords.removeIf(new LongEqualsPredicate(3, entryId));
            cacheStore.heatEntries.remove(entryId);
        }
    }

    /**
     * The LiveData is returned straight after subscribing. The outcome of createConnections
     * reaches it through CallbackAdapter mode 29, so callers observe it rather than read it at
     * once.
     */
    public MutableLiveData createConnections2(long id, ArrayList list) {
        ConnectionRepo connectionRepo = (ConnectionRepo) this.store;
        MutableLiveData liveData = new MutableLiveData();
        ConnectionApiCalls.subscribe(((UserConnectionApi) connectionRepo.api).createConnections(new ConnectionsRequest(id, list)),
                new CallbackAdapter(liveData, 29));
        return liveData;
    }

    public AsyncResult sortByNames(AsyncResult asyncResult) {
        // Uses the same guard as sortByCategories.
        if (asyncResult != null) {
            Boolean success = Boolean.TRUE;
            if (success.equals(asyncResult.first)) {
                Object data = asyncResult.second;
                if (data != null) {
                    Stream stream = ((List) data).stream().filter(new ConfigPredicate(7));
                    // One comparator serves all three keys: case-insensitive, with null keys
                    // placed after every string. Example: first keys "smith" and "Smith" tie, so
                    // the second key decides; a null first key sorts after both.
                    Comparator comparator = Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER);
                    List list = stream.sorted(Comparator.comparing(new ConfigMapper(this, 21), comparator)
                            .thenComparing(new ConfigMapper(this, 22), comparator)
                            .thenComparing(new ConfigMapper(this, 23), comparator)).toList();
                    asyncResult = new AsyncResult(success, list);
                }
            }
        }
        return asyncResult;
    }

    /**
     * Builds one group for each run of records that share a standard name and a category name,
     * keyed by the two names joined together. Runs are only detected between neighbouring records,
     * which is why the list is sorted first. The LinkedHashMap keeps the groups in that sorted
     * order.
     */
    public synchronized LinkedHashMap groupByCategory(long id) {
        Iterable categories = new ArrayList<>(((CacheStore) this.store).categories.values()).stream()
                .filter(new IdMatchPredicate(id, 6))
                .sorted(new androidx.room.util.c_2(12)).toList();
        ArrayList arrayList = new ArrayList<>();
        categories.forEach(new DataConsumer(3, this, arrayList));
        String standardName = "";
        String categoryName = "";
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        arrayList.sort(new androidx.room.util.c_2(13));
        for (StandardWithCategoryRecord record : (ArrayList<StandardWithCategoryRecord>) arrayList) {
            if (!standardName.equals(record.standard.name) || !categoryName.equals(record.categoryName)) {
                standardName = record.standard.name;
                categoryName = record.categoryName;
                linkedHashMap.put(standardName + categoryName, new ArrayList<>());
            }
            List group = (List) linkedHashMap.get(standardName + categoryName);
            if (group != null && !group.contains(record)) {
                group.add(record);
            }
        }
        return linkedHashMap;
    }

    public synchronized Integer countByRoundId(long roundId) {
        return new ArrayList<>(((CacheStore) this.store).heats.values()).stream()
                .filter(new IdMatchPredicate(roundId, 3)).toList().size();
    }

    /**
     * Heat values feed the entry filter: ListFilterPredicate receives the swimmer id and the heat
     * values. Each selected entry value then goes to ResultCollector mode 1, which fills the
     * returned list.
     */
    public synchronized ArrayList findEntriesForSwimmer(long id, Long swimmerId, boolean forFavorites) {
        CacheStore cacheStore = (CacheStore) this.store;
        List heatIds = new ArrayList<>(cacheStore.heats.values()).stream()
                .filter(new IdMatchPredicate(id, 1)).toList().stream().map(new ConfigMapper(10)).toList();
        Iterable entryIds = new ArrayList<>(cacheStore.heatEntries.values()).stream()
                .filter(new ListFilterPredicate(swimmerId, heatIds)).toList().stream().map(new ConfigMapper(11)).toList();
        ArrayList arrayList = new ArrayList<>();
        entryIds.forEach(new ResultCollector(this, forFavorites, arrayList, 1));
        return arrayList;
    }

    /**
     * ids must not be null. String.split drops trailing empty parts, so "3,7," yields two parts,
     * while an empty string yields one empty part that ConfigMapper mode 7 still receives.
     */
    public synchronized ArrayList findEntriesByIds(String ids, boolean forFavorites) {
        CacheStore cacheStore = (CacheStore) this.store;
        List idList = Arrays.stream(ids.split(",")).map(new ConfigMapper(7)).toList();
        Collection rounds = new ArrayList<>(cacheStore.rounds.values()).stream()
                .filter(new ListContainsPredicate(idList, 0)).toList();
        List roundKeys = rounds.stream().map(new ConfigMapper(8)).toList();
        // Rounds are narrowed twice: first by the requested ids, then to those whose keys appear
        // among the events that EventFilterPredicate accepts for these round keys and the
        // favorites flag.
        List matchingKeys = new ArrayList<>(cacheStore.events.values()).stream()
                .filter(new EventFilterPredicate(roundKeys, forFavorites)).toList().stream().map(new ConfigMapper(9)).toList();
        Iterable matchingRounds = rounds.stream().filter(new ListContainsPredicate(matchingKeys, 1)).toList();
        ArrayList arrayList = new ArrayList<>();
        matchingRounds.forEach(new ResultCollector(this, forFavorites, arrayList, 0));
        return arrayList;
    }

    public HeatEntryWithDetailsData findHeatEntry(long swimmerId, long roundKey, String roundValue, String entryValue,
            long entryKey, boolean forFavorites) {
        // Locks the same monitor as the synchronized methods. The lock also covers the call to
        // buildHeatEntry, which takes no lock of its own.
        synchronized (this) {
            CacheStore cacheStore = (CacheStore) this.store;
            RoundEntity roundEntity = (RoundEntity) new ArrayList<>(cacheStore.rounds.values()).stream()
                    .filter(new MultiKeyPredicate(roundValue, 0, roundKey)).findFirst().orElse(null);
            if (roundEntity != null) {
                List heatIds = new ArrayList<>(cacheStore.heats.values()).stream()
                        .filter(new FilterPredicate(roundEntity, 4)).toList().stream()
                        .map(new ConfigMapper(10)).toList();
                List entryIds = new ArrayList<>(cacheStore.heatEntries.values()).stream()
                        .filter(new EntryMatchPredicate(entryKey, entryValue, heatIds)).toList().stream()
                        .map(new ConfigMapper(11)).toList();
                SwimmerHeatEntryRecord swimmerHeatEntryRecord;
                // In favorites mode the swimmer entry may belong to any swimmer on the given
                // swimmer's team. If that swimmer is not in the store, no entry is found.
                if (forFavorites) {
                    SwimmerRecord swimmerRecord = (SwimmerRecord) cacheStore.swimmers.values().stream()
                            .filter(new IdMatchPredicate(swimmerId, 2)).findFirst().orElse(null);
                    if (swimmerRecord != null) {
                        // Look for an entry of any swimmer on the same team.
                        Long teamId = swimmerRecord.teamId;
                        List teamSwimmerIds = new ArrayList<>(cacheStore.swimmers.values())
                                .stream().filter(new LongEqualsPredicate(4, teamId)).toList().stream()
                                .map(new ConfigMapper(12)).toList();
                        swimmerHeatEntryRecord = (SwimmerHeatEntryRecord) cacheStore.swimmerHeatEntries.stream()
                                .filter(new ListFilterPredicate(teamSwimmerIds, entryIds)).findFirst().orElse(null);
                    } else {
                        swimmerHeatEntryRecord = null;
                    }
                } else {
                    swimmerHeatEntryRecord = (SwimmerHeatEntryRecord) cacheStore.swimmerHeatEntries.stream()
                            .filter(new MultiKeyPredicate(entryIds, 2, swimmerId)).findFirst().orElse(null);
                }
                if (swimmerHeatEntryRecord != null) {
                    // Both branches build the details with forFavorites false. Null is returned
                    // when no round, swimmer or swimmer entry matches.
                    return buildHeatEntry(swimmerHeatEntryRecord.heatEntryId, false);
                }
            }
            return null;
        }
    }

    /**
     * Returns null unless the heat entry, its heat and that heat's round all exist in the store. A
     * missing category only falls back to an empty CategoryRecord, and a warning is logged when
     * the id was set but not found.
     */
    public HeatEntryWithDetailsData buildHeatEntry(long heatEntryId, boolean forFavorites) {
        CacheStore cacheStore = (CacheStore) this.store;
        HashMap categories = cacheStore.categories;
        HashMap swimmers = (HashMap) cacheStore.swimmers;
        HeatEntryEntity heatEntryEntity = (HeatEntryEntity) cacheStore.heatEntries.get(heatEntryId);
        if (heatEntryEntity != null) {
            Long categoryId = heatEntryEntity.categoryId;
            HeatEntryWithDetailsData heatEntryWithDetailsData = new HeatEntryWithDetailsData(heatEntryEntity);
            HeatRecord heatRecord = (HeatRecord) cacheStore.heats.get(heatEntryEntity.heatId);
            CategoryRecord categoryRecord;
            if (categoryId == null) {
                categoryRecord = new CategoryRecord();
            } else if (categories.get(categoryId) != null) {
                categoryRecord = (CategoryRecord) categories.get(categoryId);
            } else {
                ActiveLog.force("j", "getHeatEntryById() heatEntry.getCategoryId(): " + categoryId);
                categoryRecord = new CategoryRecord();
            }
            Collection swimmerHeatEntries = new ArrayList<>(cacheStore.swimmerHeatEntries);
            if (forFavorites) {
                // Example of the choice below: for swimmer ids [5, 8, 9], where 5 is unknown, 8 is
                // known and 9 is a favorite, index 2 picks 9. If 9 were not a favorite, 8 would be
                // chosen. If none were known, 5 would be used after logging.
                List swimmerIds = (List) swimmerHeatEntries.stream().filter(new IdMatchPredicate(heatEntryId, 0))
                        .map(new ConfigMapper(6)).collect(Collectors.toList());
                Long swimmerId;
                if (!swimmerIds.isEmpty()) {
                    // Prefer a swimmer that is a favorite, then any known swimmer, then the first id.
                    int index = -1;
                    for (int i = 0; i < swimmerIds.size(); i++) {
                        SwimmerRecord candidate = (SwimmerRecord) swimmers.get(swimmerIds.get(i));
                        if (candidate != null && cacheStore.favoriteSwimmers.containsKey(candidate.uniqueSwimmerRecordId)) {
                            index = i;
                            break;
                        }
                    }
                    if (index < 0) {
                        for (int i = 0; i < swimmerIds.size(); i++) {
                            if ((SwimmerRecord) swimmers.get(swimmerIds.get(i)) != null) {
                                index = i;
                                break;
                            }
                        }
                    }
                    if (index < 0) {
                        ActiveLog.force("j",
                                "getSwimmerIdIfHasFavorite() cannot find valid swimmer from swimmer ids: "
                                + swimmerIds);
                        index = 0;
                    }
                    swimmerId = (Long) swimmerIds.get(index);
                } else {
                    // With no swimmer entries, the id 0L is looked up like any other; when no
                    // swimmer has that key, no swimmer data is applied.
                    swimmerId = 0L;
                }
                SwimmerRecord swimmerRecord = (SwimmerRecord) swimmers.get(swimmerId);
                if (swimmerRecord != null) {
                    applyFavoriteData(swimmerRecord, heatEntryWithDetailsData, true);
                }
            } else {
                // Outside favorites mode, only the first swimmer entry that MultiKeyPredicate
                // accepts is passed to DataConsumer mode 1 along with the details object.
                swimmerHeatEntries.stream().filter(new MultiKeyPredicate(this, heatEntryId)).findFirst()
                        .ifPresent(new DataConsumer(1, this, heatEntryWithDetailsData));
            }
            if (heatRecord != null) {
                heatEntryWithDetailsData.heatName = heatRecord.name;
                heatEntryWithDetailsData.heatNumber = heatRecord.number;
                // Only an exact "Y" marks the heat as done; null, lowercase "y" or any other text
                // gives false.
                heatEntryWithDetailsData.isHeatDone = "Y".equals(heatRecord.isDone);
                RoundEntity roundEntity = (RoundEntity) cacheStore.rounds.get(heatRecord.roundId);
                if (roundEntity != null) {
                    heatEntryWithDetailsData.eventId = roundEntity.eventId;
                    heatEntryWithDetailsData.roundId = roundEntity.id;
                    heatEntryWithDetailsData.roundName = roundEntity.name;
                    heatEntryWithDetailsData.roundType = roundEntity.roundType;
                    heatEntryWithDetailsData.roundStartTime = roundEntity.startTime;
                    // The category id and name are copied only when the chosen record carries a
                    // category id, so a fallback CategoryRecord contributes only if its categoryId
                    // is set.
                    if (categoryRecord != null) {
                        Long recordCategoryId = categoryRecord.categoryId;
                        if (recordCategoryId != null) {
                            heatEntryWithDetailsData.categoryIdValue = recordCategoryId;
                            heatEntryWithDetailsData.categoryName = categoryRecord.name;
                        }
                    }
                    return heatEntryWithDetailsData;
                }
            }
        }
        return null;
    }

    /**
     * Sums heat entries across the heats that IdMatchPredicate mode 9 accepts: for each heat,
     * HeatCacheConsumer mode 1 adds the number of entries carrying that heat's heatId. Example:
     * two heats with 3 and 4 entries give 7; no heats give 0.
     */
    public Integer countEntriesForCategory(long id) {
        Iterable heats = new ArrayList<>(((CacheStore) this.store).heats.values()).stream()
                .filter(new IdMatchPredicate(id, 9)).toList();
        // An AtomicReference holds the running total because the consumer cannot reassign a local
        // variable.
        AtomicReference atomicReference = new AtomicReference<>(Integer.valueOf(0));
        heats.forEach(new HeatCacheConsumer(this, atomicReference, 1));
        return (Integer) atomicReference.get();
    }

    /**
     * DataConsumer mode 2 fills the list from the matching records, and RecordComparator mode 2
     * then orders it.
     */
    public synchronized ArrayList listSwimmerRecords(long id) {
        Iterable records = new ArrayList<>(((CacheStore) this.store).heatEntryRecords).stream()
                .filter(new IdMatchPredicate(id, 5)).toList();
        ArrayList arrayList = new ArrayList<>();
        records.forEach(new DataConsumer(2, this, arrayList));
        arrayList.sort(new RecordComparator(2));
        return arrayList;
    }

    /**
     * Counts swimmer entries two levels down: each matching heat goes to addSwimmerEntryCount, and
     * each of that heat's entries adds the number of swimmer entries FilterPredicate mode 6
     * accepts for it. Example: one heat whose two entries have 1 and 2 swimmer entries gives 3.
     */
    public Integer countSwimmerEntries(long id) {
        Iterable heats = new ArrayList<>(((CacheStore) this.store).heats.values()).stream()
                .filter(new IdMatchPredicate(id, 8)).toList();
        AtomicReference atomicReference = new AtomicReference<>(Integer.valueOf(0));
        heats.forEach(new HeatCacheConsumer(this, atomicReference, 0));
        return (Integer) atomicReference.get();
    }

    /**
     * Fills the swimmer and team fields in place. With forFavorites true, age becomes 0 and class
     * level empty. Once a matching team is found, the swimmer id and names are replaced by the
     * team id and team name. Otherwise age goes through Integer.parseInt, which throws
     * NumberFormatException for a null or non-numeric age.
     */
    public void applyFavoriteData(SwimmerRecord swimmerRecord, HeatEntryWithDetailsData heatEntryWithDetailsData, boolean forFavorites) {
        CacheStore cacheStore = (CacheStore) this.store;
        Long swimmerId = swimmerRecord.swimmerId;
        Long teamId = swimmerRecord.teamId;
        heatEntryWithDetailsData.swimmerId = swimmerId;
        heatEntryWithDetailsData.swimmerFirstName = swimmerRecord.firstName;
        heatEntryWithDetailsData.swimmerLastName = swimmerRecord.lastName;
        heatEntryWithDetailsData.swimmerAge = forFavorites ? 0 : Integer.parseInt(swimmerRecord.age);
        heatEntryWithDetailsData.swimmerClassLevel = forFavorites ? "" : swimmerRecord.classLevel;
        TeamRecord eventDetailsModel = (TeamRecord) cacheStore.teams.get(teamId);
        if (eventDetailsModel != null) {
            Long modelTeamId = eventDetailsModel.teamId;
            if (modelTeamId != null && modelTeamId.equals(teamId)) {
                heatEntryWithDetailsData.teamAbbr = eventDetailsModel.abbreviation;
                heatEntryWithDetailsData.lsc = eventDetailsModel.lsc;
                heatEntryWithDetailsData.teamTracked = eventDetailsModel.isTracked;
                if (forFavorites) {
                    heatEntryWithDetailsData.swimmerId = modelTeamId;
                    heatEntryWithDetailsData.swimmerFirstName = eventDetailsModel.name;
                    heatEntryWithDetailsData.swimmerLastName = "";
                }
                Long uniqueTeamId = eventDetailsModel.uniqueTeamId;
                // This replaces the isTracked value set above: the final flag is whether the
                // team's unique id appears in favoriteTeams.
                heatEntryWithDetailsData.teamTracked = cacheStore.favoriteTeams.get(uniqueTeamId) != null;
            }
        }
        Long uniqueSwimmerRecordId = swimmerRecord.uniqueSwimmerRecordId;
        UniqueSwimmerRecord uniqueSwimmerRecord = (UniqueSwimmerRecord) cacheStore.favoriteSwimmers.get(uniqueSwimmerRecordId);
        heatEntryWithDetailsData.swimmerTrackedGlobally = uniqueSwimmerRecord != null;
        // Team abbreviation and LSC fall back to the globally tracked swimmer's record only when
        // no team record exists at all. A team record with a different team id leaves them unset.
        if (eventDetailsModel == null && uniqueSwimmerRecord != null) {
            heatEntryWithDetailsData.teamAbbr = uniqueSwimmerRecord.teamAbbrv;
            heatEntryWithDetailsData.lsc = uniqueSwimmerRecord.teamLsc;
        }
    }
}
