package app.valneria;

import android.net.Uri;

/**
 * The provider's meets (table Meet) and the collections below one meet.
 */
public class MeetContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/meets");

    protected MeetContract() {
    }

    /** One meet, e.g. .../meets/12. */
    public static Uri buildMeetUri(String meetId) {
        return CONTENT_URI.buildUpon().appendPath(meetId).build();
    }

    /** The teams of one meet, e.g. .../meets/12/teams. */
    public static Uri buildTeamsUri(String meetId) {
        return CONTENT_URI.buildUpon().appendPath(meetId).appendPath("teams").build();
    }
}
