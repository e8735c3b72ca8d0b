package app.image.codec;

import app.image.pool.BufferPool;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Reads orientation, image type and alpha from header bytes, given either as a buffer or as a
 * stream. The pool supplies the buffers the reads use.
 */
public interface HeaderParser {
    int getOrientationFromBuffer(ByteBuffer byteBuffer, BufferPool pool) throws IOException;

    int getOrientationFromStream(InputStream inputStream, BufferPool pool) throws IOException;

    ImageHeaderParser$ImageType getTypeFromBuffer(ByteBuffer byteBuffer) throws IOException;

    ImageHeaderParser$ImageType getTypeFromStream(InputStream inputStream) throws IOException;

    boolean hasAlphaInBuffer(ByteBuffer byteBuffer, BufferPool pool) throws IOException;

    boolean hasAlphaInStream(InputStream inputStream, BufferPool pool) throws IOException;
}
