package favorites;

import android.content.Context;

import cache2.CacheManager2;
import android.database.Cursor;
import valneria.CacheTableUniqueSwimmers;
import java.util.ArrayList;

/** The device's favourites as the memory cache holds them once the favourites sync has run. */
public final class FavoriteUtils {
    private FavoriteUtils() {
    }

    /** True when at least one swimmer or team is a favourite. */
    public static boolean hasFavorites(Context context) {
        CacheManager2 cache = CacheManager2.getInstance();
        return !cache.swimmers.isEmpty() || !cache.teams.isEmpty();
    }

    /** The unique swimmer ids of every favourite swimmer; empty when there are none. */
    public static ArrayList<Long> getFavoriteSwimmers(Context context) {
        ArrayList<Long> ids = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(CacheTableUniqueSwimmers.CONTENT_URI,
                new String[]{"_id"}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }
}
