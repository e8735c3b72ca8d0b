package app.valneria;

import android.net.Uri;

/**
 * The provider's purchased items (table purchased).
 */
public class PurchaseContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/purchase");

    protected PurchaseContract() {
    }
}
