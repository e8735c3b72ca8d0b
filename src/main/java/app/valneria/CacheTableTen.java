package app.valneria;

import android.net.Uri;

/**
 * The provider's swimmer heat entries (table SwimmerHeatEntry); also imported as valneria.SwimmerHeatEntryContract.
 */
public class CacheTableTen {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/swimmer_heat_entries");

    protected CacheTableTen() {
    }
}
