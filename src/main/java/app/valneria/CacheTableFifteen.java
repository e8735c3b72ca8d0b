package app.valneria;

import android.net.Uri;

/**
 * The provider's refresh dates per object and action (table Updates).
 */
public class CacheTableFifteen {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/updates");

    protected CacheTableFifteen() {
    }
}
