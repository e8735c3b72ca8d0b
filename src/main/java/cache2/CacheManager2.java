package cache2;

import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;

import app.model2.SwimmerMark;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's memory caches: one CacheManager per meet (the one last put or asked for is the current
 * one), and the favourite teams and swimmers by their unique ids.
 */
public final class CacheManager2 {
    private static CacheManager2 instance;

    public final Map teams = new HashMap<Long, SwimmerMark>();
    public final Map swimmers = new HashMap<>();

    private final Map<Long, CacheManager> meetCaches = new HashMap<>();
    private CacheManager currentCache;

    public static synchronized CacheManager2 getInstance() {
        if (instance == null) {
            instance = new CacheManager2();
        }
        return instance;
    }

    /**
     * The cache of the meet, which becomes the current one. A meet that is not cached throws
     * NullPointerException; callers then load it and put it.
     */
    public synchronized CacheManager getValneRia(long meetId) {
        CacheManager cache = meetCaches.get(meetId);
        if (cache == null) {
            throw new NullPointerException("Meet " + meetId + " is not cached");
        }
        currentCache = cache;
        return cache;
    }

    /** Keeps the cache of the meet, which becomes the current one. */
    public synchronized void putValneRia(Long meetId, CacheManager cache) {
        meetCaches.put(meetId, cache);
        currentCache = cache;
    }

    /** The cache last put or asked for, or null when there is none. */
    public synchronized CacheManager getCurrentCache() {
        return currentCache;
    }

    public synchronized void addTeam(Long id, String name, String abbreviation, String lsc) {
        teams.put(id, new SwimmerMark());
    }

    public synchronized void removeTeam(long id) {
        teams.remove(id);
    }

    /** Replaces the favourite teams with the given ones. */
    public synchronized void loadMemory(List<UniqueTeam> uniqueTeams) {
        teams.clear();
        uniqueTeams.forEach(new CacheEntryConsumer(this, 0));
    }
}
