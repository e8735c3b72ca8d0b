package app.valneria;

import android.net.Uri;

/**
 * The provider's team scores (table TeamScore).
 */
public class CacheTableFourteen {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/team_scores");

    protected CacheTableFourteen() {
    }
}
