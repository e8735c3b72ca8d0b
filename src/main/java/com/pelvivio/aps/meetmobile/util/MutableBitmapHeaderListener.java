/*
 * Makes ImageDecoder produce mutable bitmaps by setting that flag once the image header has been
 * read.
 */
package com.pelvivio.aps.meetmobile.util;

import android.graphics.ImageDecoder;

public final class MutableBitmapHeaderListener implements ImageDecoder.OnHeaderDecodedListener {

    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info,
                                      ImageDecoder.Source source) {
        decoder.setMutableRequired(true);
    }
}
