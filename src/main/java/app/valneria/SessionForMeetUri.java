package app.valneria;

import android.net.Uri;

/**
 * The provider's sessions with their favourite counts (view SessionForMeet).
 */
public class SessionForMeetUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/sessions_for_meet");

    protected SessionForMeetUri() {
    }
}
