/*
 * Plain public fields for one GIF image's bounds, interlacing, transparency, disposal, delay, data
 * offset and local colour table.
 */
package app.gif;

/**
 * One frame descriptor GifHeaderParser reads.
 */
public final class GifFrame {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean interlaced;
    public boolean transparent;
    public int disposalMethod;
    public int transparentIndex;
    public int delay;
    public int dataStart;
    public int[] localColorTable;
}
