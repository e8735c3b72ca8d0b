package i7;

/** A bounded cache of model loads. */
public class ModelCache<A, B> {
    public final long a;

    public ModelCache(long size) {
        this.a = size;
    }
}
