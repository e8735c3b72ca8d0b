package thumbnails;

/**
 * The loader app.media.compat.ThumbnailBatch holds; it names no members.
 */
public interface ThumbnailLoader {
}
