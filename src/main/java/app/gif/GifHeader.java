package app.gif;

import java.util.ArrayList;
import java.util.List;

/**
 * What GifHeaderParser reads from a GIF's header; status 0 means no error.
 */
public final class GifHeader {
    public int status;
    public int width;
    public int height;
    public boolean hasGlobalColorTable;
    public int globalColorTableSize;
    public int backgroundIndex;
    public int[] globalColorTable;
    public int backgroundColor;
    public int frameCount;
    public GifFrame currentFrame;
    public final List<GifFrame> frames = new ArrayList<>();
}
