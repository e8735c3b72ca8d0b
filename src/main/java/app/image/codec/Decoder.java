/*
 * handles reports whether a source can be decoded under the given Options, and decode produces a
 * Lazy result for the requested width and height.
 */
package app.image.codec;

import engine.Lazy;

import java.io.IOException;

public interface Decoder {
    Lazy decode(Object obj, int width, int height, Options options) throws IOException;

    boolean handles(Object obj, Options options) throws IOException;
}
