/*
 * Collects the inputs MemorySizes needs: the context, the activity service, a holder whose
 * fragment field carries the display metrics, and a memory scale.
 */
package cache;

import app.task.LoginFragmentHolder;
import android.app.ActivityManager;
import android.content.Context;

public final class MemoryConfig {
  public final Context context;
  public final ActivityManager activityManager;
  public final LoginFragmentHolder bitmapPool;
  public float memoryScale;

  public MemoryConfig(Context context) {
    this.memoryScale = 1;
    this.context = context;
    this.activityManager = (ActivityManager) context.getSystemService("activity");
    this.bitmapPool = new LoginFragmentHolder(context.getResources().getDisplayMetrics(), 4 * 7);

    // A zero scale on low-RAM devices makes MemorySizes give the memory cache no space.
    if (this.activityManager.isLowRamDevice()) {
      this.memoryScale = 0.0F;
    }

  }
}
