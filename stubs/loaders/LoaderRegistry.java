package loaders;

/**
 * Stands in for Glide's multi model loader factory: the loader registered for a model and data
 * class.
 */
public interface LoaderRegistry {
    DataLoader loaderFor(Class modelClass, Class dataClass);
}
