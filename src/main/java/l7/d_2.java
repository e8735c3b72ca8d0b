package l7;

import android.graphics.Bitmap;

/** A bitmap resource that returns its bitmap to the pool when recycled. */
public final class d_2 implements e7.x_2<Bitmap> {
    public final Bitmap a;
    public final f7.a_2 b;

    public d_2(Bitmap bitmap, f7.a_2 pool) {
        this.a = bitmap;
        this.b = pool;
    }

    @Override
    public Bitmap get() {
        return a;
    }

    public void c() {
        b.c(a);
    }
}
