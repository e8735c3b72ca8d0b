package valneria;

import android.net.Uri;

/**
 * The provider's events of a session, one row per round (view EventForSession); also imported as contract.EventSessionContract.
 */
public class CacheTableSessionEvents {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/events_for_session");

    protected CacheTableSessionEvents() {
    }
}
