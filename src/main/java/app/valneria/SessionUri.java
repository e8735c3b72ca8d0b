package app.valneria;

import android.net.Uri;

/**
 * The provider's sessions (table Session); also imported as valneria.SwimDetailsCallback.
 */
public class SessionUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/sessions");

    protected SessionUri() {
    }

    /** The id segment of an item URI such as .../sessions/12. */
    public static String getId(Uri uri) {
        return uri.getPathSegments().get(1);
    }
}
