package app.valneria;

import android.net.Uri;

/**
 * The provider's swimmer scores (table SwimmerScore).
 */
public class CacheTableEleven {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/swimmer_scores");

    protected CacheTableEleven() {
    }
}
