package tables;

import android.net.Uri;

/** The same URI as {@link valneria.CacheTableUniqueSwimmers}, under the name these callers import. */
public final class UniqueSwimmerTable extends valneria.CacheTableUniqueSwimmers {
    public static final Uri TABLE = CONTENT_URI;

    private UniqueSwimmerTable() {
    }
}
