/*
 * Looks up a CacheKey's file and writes an entry under a key.
 */
package cache;

import app.image.codec.CacheKey;
import style.StyleContext;
import java.io.File;

public interface DiskCache {
    File getFile(CacheKey key);

    void write(CacheKey key, StyleContext styleContext);
}
