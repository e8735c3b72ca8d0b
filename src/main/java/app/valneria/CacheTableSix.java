package app.valneria;

import android.net.Uri;

/**
 * The provider's rounds (table Round); also imported as valneria.RoundContract.
 */
public class CacheTableSix {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/rounds");

    protected CacheTableSix() {
    }

    /** The id segment of an item URI such as .../rounds/12. */
    public static String getId(Uri uri) {
        return uri.getPathSegments().get(1);
    }
}
