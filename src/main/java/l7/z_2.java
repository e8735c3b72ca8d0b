package l7;

import android.graphics.drawable.Drawable;

/** A drawable resource; kind tells which drawable role it plays. */
public final class z_2 implements e7.x_2<Drawable> {
    public final Drawable a;
    public final int b;

    public z_2(Drawable drawable, int kind) {
        this.a = drawable;
        this.b = kind;
    }

    @Override
    public Drawable get() {
        return a;
    }
}
