package loaders;

/**
 * Stands in for Glide's model loader factory: builds a loader, given the registry of the others.
 */
public interface LoaderFactory {
    DataLoader createLoader(LoaderRegistry registry);
}
