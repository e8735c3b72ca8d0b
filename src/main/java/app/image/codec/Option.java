/*
 * A named, typed setting with a default value and a CacheKeyUpdater that writes it into a digest.
 * Identity rests on the non-empty key alone, so Options can use instances as map keys. The UTF-8
 * key bytes are cached here on first use by Options.updateDigest.
 */
package app.image.codec;

import android.text.TextUtils;

import app.common.MultiCallback;

public final class Option {
    /**
     * The updater given to every option built through of().
     */
    public static final MultiCallback EMPTY_UPDATER = new MultiCallback(8);
    /**
     * Null until Options.updateDigest first encodes key, then reused. Volatile so bytes written by
     * one thread are seen by others.
     */
    public volatile byte[] keyBytes;
    public final String key;
    /**
     * Returned by Options.getValue when no value is stored for this option.
     */
    public final Object value;
    public final CacheKeyUpdater updater;

    public Option(String str, Object obj, CacheKeyUpdater cacheKeyUpdater) {
        // TextUtils.isEmpty is true for both null and "", so either one throws.
        if (!TextUtils.isEmpty(str)) {
            this.key = str;
            this.value = obj;
            this.updater = cacheKeyUpdater;
            return;
        }
        throw new IllegalArgumentException("Must not be null or empty");
    }

    /**
     * The value comes first and the key second; the result uses EMPTY_UPDATER.
     */
    public static Option of(Object obj, String str) {
        return new Option(str, obj, EMPTY_UPDATER);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Option)) {
            return false;
        }
        // Two options with the same key but different defaults or updaters compare equal and hash
        // alike, so they fill the same slot in Options.
        return this.key.equals(((Option) obj).key);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        return "Option{key='" + this.key + "'}";
    }
}
