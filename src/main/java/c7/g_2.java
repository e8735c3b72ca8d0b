package c7;

/** Stands for the image loader's decode/encode options (an opaque bag passed through). */
public final class g_2 {
}
