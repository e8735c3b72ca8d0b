/*
 * Bundles a list of items with the thumbnail query, loader and content resolver that go with them,
 * in final fields set once by the constructor.
 */
package app.media.compat;

import android.content.ContentResolver;

import thumbnails.ThumbnailLoader;

import java.util.ArrayList;

public final class ThumbnailBatch {
    public final ThumbnailQuery cursorQuery;
    public final ThumbnailLoader loader;
    public final ArrayList items;

    public final ContentResolver resolver;

    public ThumbnailBatch(ArrayList items, ThumbnailQuery cursorQuery, ThumbnailLoader loader, ContentResolver resolver) {
        this.cursorQuery = cursorQuery;
        this.loader = loader;
        this.resolver = resolver;
        this.items = items;
    }
}
