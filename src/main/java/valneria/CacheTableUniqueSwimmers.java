package valneria;

import android.net.Uri;

/**
 * The provider's favourite swimmers (table FavoriteSwimmer); also imported as app.valneria.CacheTableSeventeen, provider.UniqueSwimmerTable and tables.UniqueSwimmerTable (there as TABLE).
 */
public class CacheTableUniqueSwimmers {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pelvivio.aps.meetmobile/favorite_swimmers");

    protected CacheTableUniqueSwimmers() {
    }
}
