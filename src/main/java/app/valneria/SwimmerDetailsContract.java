package app.valneria;

import android.net.Uri;

/**
 * The provider's swimmers with team and score (view SwimmerWithDetails).
 */
public class SwimmerDetailsContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/swimmers_with_details");

    protected SwimmerDetailsContract() {
    }
}
