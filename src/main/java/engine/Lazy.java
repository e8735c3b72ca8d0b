package engine;

/** A resource that is released once nothing uses it. */
public interface Lazy {
    void release();
}
