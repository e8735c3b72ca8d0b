package i7;

/** Builds a model loader. */
public interface ModelLoaderFactory<M, D> {
    ModelLoader<M, D> buildLoader(MultiModelLoaderFactory multiFactory);
}
