package cache;

import hashing.BufferHolder;
import hashing.HashBuffer;
import java.security.MessageDigest;

/**
 * Pairs a MessageDigest with its own HashBuffer, created per instance and returned by getBuffer.
 */
public final class DigestHasher implements BufferHolder {

  public final HashBuffer buffer;
  public final MessageDigest digest;

  public DigestHasher(MessageDigest digest) {
    this.buffer = new HashBuffer();
    this.digest = digest;
  }

  @Override
  public final HashBuffer getBuffer() {
    return this.buffer;
  }

}
