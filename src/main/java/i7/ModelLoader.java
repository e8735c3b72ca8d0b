package i7;

/** Loads data for a model. */
public interface ModelLoader<M, D> {
}
