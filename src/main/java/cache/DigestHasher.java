package cache;

import com.bumptech.glide.util.pool.FactoryPools.Poolable;
import com.bumptech.glide.util.pool.StateVerifier;
import java.security.MessageDigest;

/**
 * Pairs a MessageDigest with its own StateVerifier, created per instance and returned by getVerifier.
 */
public final class DigestHasher implements Poolable {

  public final StateVerifier buffer;
  public final MessageDigest digest;

  public DigestHasher(MessageDigest digest) {
    this.buffer = StateVerifier.newInstance();
    this.digest = digest;
  }

  @Override
  public final StateVerifier getVerifier() {
    return this.buffer;
  }

}
