/*
 * Sizes cached entries by their Lazy size, counting a null as 1, and forwards each non-null
 * removed value to the engine once one has been set.
 */
package cache;

import app.feedback.remote.FeedbackCacheCallback;
import engine.Lazy;

public final class ResourceLruCache extends FeedbackCacheCallback {

  public com.bumptech.glide.load.engine.c_2 engine;

  public ResourceLruCache(long size) {
    super(size);
  }

  @Override
  public final int sizeOf(Object object) {
    Lazy lazy = (Lazy) object;

    if (lazy == null) {
      return 1;
    } else {
      return lazy.getSize();
    }
  }

  @Override
  public final void entryRemoved(Object key, Object value) {
    Lazy lazy = (Lazy) value;
    if (this.engine != null) {
      if (lazy != null) {
        this.engine.e.f(lazy, true);

      }
    }
  }

}
