/*
 * Receives an option's key bytes and its value and writes them into a MessageDigest;
 * Options.updateDigest calls it once per stored option.
 */
package app.image.codec;

import java.security.MessageDigest;

public interface CacheKeyUpdater {
    void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
