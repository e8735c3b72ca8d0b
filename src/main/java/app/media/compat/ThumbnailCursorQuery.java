/*
 * Looks up the stored thumbnail file for a media item. The kind chosen at construction picks the
 * image or the video thumbnail table, and the item's id is taken from the last segment of its
 * content URI.
 */
package app.media.compat;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class ThumbnailCursorQuery implements ThumbnailQuery {
    public static final String[] thumbnailProjection;
    public static final String[] videoProjection;
    /**
     * 0 queries image thumbnails; any other value queries video thumbnails.
     */
    public final int kind;
    public final ContentResolver resolver;

    static {
        // Both lookups ask only for the file path column "_data".
        thumbnailProjection = new String[]{"_data"};
        videoProjection = new String[]{"_data"};
    }

    public ThumbnailCursorQuery(ContentResolver contentResolver, int kind) {
        this.kind = kind;
        this.resolver = contentResolver;
    }

    /**
     * Returns the ContentResolver cursor as is: it may be null, and closing it is left to the
     * caller.
     */
    @Override
    public final Cursor queryThumbnail(Uri contentUri) {
        switch (kind) {
            case 0:
                String[] selectionArgs = new String[]{contentUri.getLastPathSegment()};
                return resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbnailProjection, "kind = 1 AND image_id = ?", selectionArgs, null);
            default:
                String[] videoSelectionArgs = new String[]{contentUri.getLastPathSegment()};
                return resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, videoProjection, "kind = 1 AND video_id = ?", videoSelectionArgs, null);
        }

    }
}
