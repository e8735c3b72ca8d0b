package q0;

import android.graphics.Typeface;

/** Outcome of a typeface request: the typeface a, or the failure code b (0 when a is present). */
public final class f_2 {
    public final Typeface a;
    public final int b;

    public f_2(Typeface typeface, int code) {
        this.a = typeface;
        this.b = code;
    }
}
