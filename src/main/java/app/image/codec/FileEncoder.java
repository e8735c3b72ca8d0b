/*
 * Writes an object to a file under the given Options and returns a boolean result.
 */
package app.image.codec;

import java.io.File;

public interface FileEncoder {
    boolean encode(Object obj, File file, Options options);
}
