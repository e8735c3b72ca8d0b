package cache2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The objects of one meet kept in memory, by kind; CacheManager creates every collection.
 */
public final class CacheStore {
    public Map meets;
    public Map sessions;
    public Map events;
    public Map heats;
    public Map swimmers;
    public Map relays;
    public Map results;
    public Map splits;
    public List listeners;
    public List observers;
    public Map entries;
    public List pendingObjects;
    public Map records;
    public Map teams;
    public Map swimmerTeams;
    public Map eventHeats;
    public Map heatResults;
    public Map favorites;

    // event part: what the heat cache (app/filter/HeatCache) and SwimRepository read; empty until
    // something caches into them, and the readers then fall back to the database
    public HashMap rounds = new HashMap();
    public HashMap categories = new HashMap();
    public HashMap heatEntries = new HashMap();
    public HashMap swimmersById = new HashMap();
    public HashMap favoriteSwimmers = new HashMap();
    public HashMap favoriteTeams = new HashMap();
    public HashMap swimmerScores = new HashMap();
    public HashMap uniqueSwimmers = new HashMap();
    public List standards = new ArrayList();
    public List swimmerHeatEntries = new ArrayList();
    public List heatEntryRecords = new ArrayList();
}
