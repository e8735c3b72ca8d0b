package valneria;

import android.net.Uri;

/**
 * The provider's events of a swimmer (view EventForSwimmer).
 */
public class CacheTableSwimmerEvents {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/events_for_swimmer");

    protected CacheTableSwimmerEvents() {
    }
}
