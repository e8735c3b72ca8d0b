package favorites;

import android.content.Context;

import cache2.CacheManager2;

/** The device's favourites as the memory cache holds them once the favourites sync has run. */
public final class FavoriteUtils {
    private FavoriteUtils() {
    }

    /** True when at least one swimmer or team is a favourite. */
    public static boolean hasFavorites(Context context) {
        CacheManager2 cache = CacheManager2.getInstance();
        return !cache.swimmers.isEmpty() || !cache.teams.isEmpty();
    }
}
