/*
 * Splits the app's heap allowance between an array pool, a bitmap pool and a memory cache, either
 * from a MemoryConfig or from three fixed sizes.
 */
package cache;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

public final class MemorySizes {
  public final int arrayPoolSize;
  public final int memoryCacheSize;
  public final int bitmapPoolSize;

  public MemorySizes(MemoryConfig config) {
    Context context = config.context;
    float memoryScale = config.memoryScale;
    ActivityManager activityManager = config.activityManager;
    int arraySize = activityManager.isLowRamDevice() ? 2097152 : 4194304;
    this.arrayPoolSize = arraySize;

    int memoryClass = 1048576 * activityManager.getMemoryClass();
    float cacheSizeRatio = activityManager.isLowRamDevice() ? 0.33F : 0.4F;
    // This local is the total budget, 40% of the memory class in bytes (33% on low-RAM devices);
    // the field with the same name is set later.
    int memoryCacheSize = Math.round(cacheSizeRatio * memoryClass);

    float memoryScaleSize = ((DisplayMetrics)config.bitmapPool.fragment).widthPixels * ((DisplayMetrics)config.bitmapPool.fragment).heightPixels * 4;
    int cacheRequestedSize = Math.round(memoryScale * memoryScaleSize);
    int poolRequestedSize = Math.round(2.0F * memoryScaleSize);
    int heapSize = memoryCacheSize - this.arrayPoolSize;

    // Example: a 256 MB class gives 107374182 bytes. A 1080x1920 screen is 8294400 bytes, so the
    // pool asks for 16588800 and the cache for 8294400, and together they fit in 107374182 minus
    // 4194304.
    if (poolRequestedSize + cacheRequestedSize <= heapSize) {
      this.bitmapPoolSize = poolRequestedSize;
      this.memoryCacheSize = cacheRequestedSize;
    } else {
      // Otherwise the remainder is split in the ratio two to memoryScale, so with scale 0 the pool
      // takes all of it and the cache gets nothing.
      float part = heapSize / (memoryScale + 2);
      this.bitmapPoolSize = Math.round(part * 2);
      this.memoryCacheSize = Math.round(part * memoryScale);
    }
    if (Log.isLoggable("MemorySizeCalculator", 3)) {
      Formatter.formatFileSize(context, this.bitmapPoolSize);
      Formatter.formatFileSize(context, this.memoryCacheSize);
      Formatter.formatFileSize(context, arraySize);
      Formatter.formatFileSize(context, memoryCacheSize);
      activityManager.getMemoryClass();
      activityManager.isLowRamDevice();
    }
  }

  public MemorySizes(int memoryCacheSize, int bitmapPoolSize, int arrayPoolSize) {

    this.memoryCacheSize = memoryCacheSize;
    this.bitmapPoolSize = bitmapPoolSize;
    this.arrayPoolSize = arrayPoolSize;
  }
}
