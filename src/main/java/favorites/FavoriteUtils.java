package favorites;

import android.content.Context;
import android.database.Cursor;

import valneria.CacheTableUniqueSwimmers;

import java.util.ArrayList;

/**
 * The device's favourite swimmers as the provider keeps them (table FavoriteSwimmer).
 */
public final class FavoriteUtils {

    private FavoriteUtils() {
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
