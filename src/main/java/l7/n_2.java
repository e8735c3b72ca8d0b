package l7;

import android.graphics.Bitmap;

/** Callbacks of a downsampling decode: m when a bitmap is decoded, d0 once the bounds are read. */
public interface n_2 {
    void m(Bitmap data, f7.a_2 pool);

    void d0();
}
