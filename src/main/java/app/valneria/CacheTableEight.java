package app.valneria;

import android.net.Uri;

/**
 * The provider's standards (table Standards); also imported as valneria.StandardUri.
 */
public class CacheTableEight {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/standards");

    protected CacheTableEight() {
    }
}
