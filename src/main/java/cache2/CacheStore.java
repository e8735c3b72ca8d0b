package cache2;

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
}
