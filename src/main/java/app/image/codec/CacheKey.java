/*
 * Implementers define value equality and feed their identifying data into a MessageDigest; CHARSET
 * is the UTF-8 encoding Options uses for option keys.
 */
package app.image.codec;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey {
    public static final Charset CHARSET = Charset.forName("UTF-8");

    @Override
    boolean equals(Object obj);

    @Override
    int hashCode();

    void updateDigest(MessageDigest messageDigest);
}
