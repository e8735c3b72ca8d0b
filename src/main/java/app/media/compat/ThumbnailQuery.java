package app.media.compat;

import android.database.Cursor;
import android.net.Uri;

/**
 * Looks up the thumbnail row of a media URI (ThumbnailCursorQuery implements it).
 */
public interface ThumbnailQuery {
    Cursor queryThumbnail(Uri contentUri);
}
