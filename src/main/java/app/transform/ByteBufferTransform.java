/*
 * Implements the transformer contract by either passing the lazy data through or materialising the
 * envelope source's buffer bytes as a ByteArrayData.
 */
package app.transform;

import app.image.codec.Options;

import app.media.Envelope;
import app.media.Message2;

import app.resource.Lazy;
import app.resource.bytes.ByteArrayData;

import app.util.SharedRef;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Returns the data unchanged ({@link #IDENTITY}, mode 0) or, for any other mode,
 * copies the data's buffer into a byte array.
 */
public final class ByteBufferTransform implements Transformer {
    public static final ByteBufferTransform IDENTITY = new ByteBufferTransform(0);
    public final int mode;

    public ByteBufferTransform(int mode) {
        this.mode = mode;
    }

    @Override
    public final Lazy transform(Lazy data, Options options) {
        switch (mode) {
            case 0:
                break;
            default:
                {
                    // The data is read as an Envelope whose state source is a Message2; a
                    // read-only view leaves the reader's own buffer position and limit untouched.
                    ByteBuffer buff = ((Message2) ((Envelope) data.get()).state.source)
                            .reader.data.asReadOnlyBuffer();
                    AtomicReference reference = SharedRef.value;
                    com.fasterxml.jackson.databind.node.b_2 bin;
                    if (!buff.isReadOnly() && buff.hasArray()) {
                        byte[] array = buff.array();
                        int arrayOffset = buff.arrayOffset();
                        int limit = buff.limit();
                        bin = new com.fasterxml.jackson.databind.node.b_2(array, arrayOffset, limit);
                    } else {
                        bin = null;
                    }
                    byte[] bytes;
                    // The backing array can only be used directly when it is covered exactly.
                    if (bin != null && bin.b == 0 && bin.c == ((byte[]) bin.d).length) {
                        bytes = buff.array();
                    } else {
                        // Copies from index 0 up to the limit whatever the current position, e.g.
                        // limit 10 with position 4 still yields all 10 bytes.
                        ByteBuffer copySource = buff.asReadOnlyBuffer();
                        bytes = new byte[copySource.limit()];
                        ((Buffer) copySource).position(0);
                        copySource.get(bytes);
                    }
                    // The input is replaced by a new wrapper, so callers never get the original
                    // lazy object back in this mode.
                    data = new ByteArrayData(bytes);
                    break;
                }
        }
        return data;
    }
}
