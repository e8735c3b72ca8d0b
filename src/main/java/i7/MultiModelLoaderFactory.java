package i7;

/** Builds model loaders from the registered factories. */
public class MultiModelLoaderFactory {
}
