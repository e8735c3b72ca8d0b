/*
 * Reads image facts from either a ByteBuffer or an InputStream: the Glide ImageType, the
 * orientation and whether alpha is present. The orientation and alpha queries also take Glide's
 * ArrayPool, which lends reusable byte arrays for reading.
 */
package app.image.codec;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface HeaderParser {
    int getOrientationFromBuffer(ByteBuffer byteBuffer, ArrayPool pool) throws IOException;

    int getOrientationFromStream(InputStream inputStream, ArrayPool pool) throws IOException;

    ImageType getTypeFromBuffer(ByteBuffer byteBuffer) throws IOException;

    ImageType getTypeFromStream(InputStream inputStream) throws IOException;

    boolean hasAlphaInBuffer(ByteBuffer byteBuffer, ArrayPool pool) throws IOException;

    boolean hasAlphaInStream(InputStream inputStream, ArrayPool pool) throws IOException;
}
