package app.valneria;

import android.net.Uri;

/**
 * The provider's heat entries with heat, round, swimmer and team (view HeatEntryWithDetails).
 */
public class HeatEntryContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/heat_entry_with_details");

    protected HeatEntryContract() {
    }
}
