package app.valneria;

import android.net.Uri;

/**
 * The provider's swimmers of a meet (table Swimmer).
 */
public class SwimmerContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/swimmers");

    protected SwimmerContract() {
    }

    /** The id segment of an item URI such as .../swimmers/12. */
    public static String getId(Uri uri) {
        return uri.getPathSegments().get(1);
    }
}
