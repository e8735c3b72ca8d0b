package f7;

import android.graphics.Bitmap;

/** A pool of reusable bitmaps; c hands a bitmap back to the pool. */
public interface a_2 {
    void c(Bitmap bitmap);
}
