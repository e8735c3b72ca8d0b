/*
 * A CacheKey that turns one Lazy into another for a target width and height, with a Context at
 * hand.
 */
package app.image.codec;

import android.content.Context;

import engine.Lazy;

public interface Transformation extends CacheKey {
    Lazy transform(Context context, Lazy lazy, int width, int height);
}
