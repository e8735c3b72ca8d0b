/*
 * Holds the categories content URI; its protected constructor leaves it open to subclasses.
 */
package app.valneria;

import android.net.Uri;

/**
 * The provider's categories (table Category).
 */
public class CacheTableOne {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/categories");

    protected CacheTableOne() {
    }
}
