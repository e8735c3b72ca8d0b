package app.valneria;

import android.net.Uri;

/**
 * The provider's favourite filters per meet (table TrackingFilter).
 */
public class CacheTableSixteen {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/tracking_filters");

    protected CacheTableSixteen() {
    }
}
