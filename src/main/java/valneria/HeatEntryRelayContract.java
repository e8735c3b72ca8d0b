package valneria;

import android.net.Uri;

/**
 * The provider's relay heat entries, one row per entry (view HeatEntryWithDetailsRelay); also imported as contract.HeatEntryDetailsContract.
 */
public class HeatEntryRelayContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/heat_entry_with_details_relay");

    protected HeatEntryRelayContract() {
    }
}
