package valneria;

import android.net.Uri;

/**
 * The provider's rounds with the id of each of their heats (view RoundForHeat).
 */
public class RoundForHeatContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/round_for_heats");

    protected RoundForHeatContract() {
    }
}
