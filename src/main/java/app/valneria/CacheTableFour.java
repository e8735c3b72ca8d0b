package app.valneria;

import android.net.Uri;

/**
 * The provider's heat entries (table HeatEntry).
 */
public class CacheTableFour {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/heat_entries");

    protected CacheTableFour() {
    }
}
