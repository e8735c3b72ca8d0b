package loaders;

import android.content.Context;

/**
 * Stands in for Glide's direct resource loader (Glide 4.15+): a resource id is opened by the
 * resource source it was given, or handed to the loader it wraps.
 */
public final class DirectLoader implements DataLoader {
    public final Context context;
    public final Object source;

    public DirectLoader(Context context, Object source) {
        this.context = context;
        this.source = source;
    }

    @Override
    public Object load(Object model) {
        if (source instanceof ResourceSource) {
            return ((ResourceSource) source).open((Integer) model, context.getTheme(), context.getResources());
        }
        return ((DataLoader) source).load(model);
    }
}
