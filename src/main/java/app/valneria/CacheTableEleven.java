package app.valneria;

import android.net.Uri;

/**
 * The provider's swimmer scores (table SwimmerScore).
 */
public final class CacheTableEleven {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/swimmer_scores");
}
