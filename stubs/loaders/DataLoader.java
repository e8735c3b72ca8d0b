package loaders;

/**
 * Stands in for Glide's model loader (Glide 4.15+'s resource loaders; the build links Glide 4.12):
 * opens the data for a model.
 */
public interface DataLoader {
    Object load(Object model);
}
