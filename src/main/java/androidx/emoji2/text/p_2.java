package androidx.emoji2.text;

/** The emoji configuration: its metadata loader. */
public final class p_2 {
    /** The metadata loader. */
    public final Object b;

    public p_2(Object loader) {
        this.b = loader;
    }
}
