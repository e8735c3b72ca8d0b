package engine;

/** A resource that is released once nothing uses it. */
public interface Lazy {
    void release();

    /** The resource's size, which a size-bounded cache counts. */
    int getSize();
}
