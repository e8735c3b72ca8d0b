package app.common;

import java.security.MessageDigest;

import app.image.codec.CacheKeyUpdater;

/**
 * An option's digest step; kind picks it. Kind 8: the option adds nothing to the cache key.
 */
public final class MultiCallback implements CacheKeyUpdater {
    public final int kind;

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        switch (kind) {
            case 8:
                return;
            default:
                throw new IllegalStateException("MultiCallback kind " + kind);
        }
    }
}
