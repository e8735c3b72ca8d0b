package k7;

import android.graphics.ImageDecoder;

/** Asks the platform decoder for the requested size, when one is given. */
public final class b_2 implements ImageDecoder.OnHeaderDecodedListener {
    public final int a;
    public final int b;
    public final c7.g_2 c;

    public b_2(int width, int height, c7.g_2 options) {
        this.a = width;
        this.b = height;
        this.c = options;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        if (a > 0 && b > 0) {
            decoder.setTargetSize(a, b);
        }
    }
}
