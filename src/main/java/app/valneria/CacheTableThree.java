package app.valneria;

import android.net.Uri;

/**
 * The provider's heats (table Heat).
 */
public class CacheTableThree {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/heats");

    protected CacheTableThree() {
    }
}
