package loaders;

import android.content.res.Resources;

/**
 * Stands in for Glide's resource opener (DirectResourceLoader.ResourceOpener of Glide 4.15+):
 * opens a resource id as its data class and releases it.
 */
public interface ResourceSource {
    Class dataClass();

    Object open(int id, Resources.Theme theme, Resources resources);

    void close(Object data);
}
