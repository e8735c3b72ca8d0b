package app.valneria;

import android.net.Uri;

/**
 * The provider's teams of a meet (table Team); also imported as contract.TeamsContract and valneria.UniqueTeamTable.
 */
public class CacheTableThirteen {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/teams");

    protected CacheTableThirteen() {
    }
}
