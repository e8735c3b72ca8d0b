package valneria;

import android.net.Uri;

/**
 * The provider's split times with the swimmer's name (view SplitTimeWithDetails).
 */
public class SplitTimeContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/split_times_with_details");

    protected SplitTimeContract() {
    }
}
