package favorites;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Swimmer;

import cache2.CacheManager2;
import android.database.Cursor;
import valneria.CacheTableUniqueSwimmers;
import java.util.ArrayList;

/** The device's favourites: what they hold, and whether a swimmer can be one. */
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

    /** A swimmer can be a favourite once the results link it to a unique swimmer. */
    public static boolean canFavorite(Swimmer swimmer) {
        return swimmer != null && swimmer.getUniqueSwimmerRecordId() != null && swimmer.getUniqueSwimmerRecordId() > 0L;
    }

    /** Tells the user that this swimmer can't be a favourite. */
    public static void showFavoriteUnavailable(Activity activity) {
        if (activity != null) {
            Toast.makeText(activity, R.string.favorite_unavailable, Toast.LENGTH_LONG).show();
        }
    }
}
