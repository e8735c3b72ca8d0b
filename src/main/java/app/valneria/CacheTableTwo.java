package app.valneria;

import android.net.Uri;

/**
 * The provider's events (table Event); also imported as valneria.EventContract.
 */
public class CacheTableTwo {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/events");

    protected CacheTableTwo() {
    }

    /** The id segment of an item URI such as .../events/12. */
    public static String getId(Uri uri) {
        return uri.getPathSegments().get(1);
    }
}
