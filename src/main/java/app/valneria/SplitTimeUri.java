package app.valneria;

import android.net.Uri;

/**
 * The provider's split times (table SplitTime).
 */
public class SplitTimeUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/split_times");

    protected SplitTimeUri() {
    }
}
