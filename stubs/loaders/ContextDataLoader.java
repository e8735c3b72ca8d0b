package loaders;

import android.content.Context;

/**
 * Stands in for Glide's resource loaders of Glide 4.15+: kind 0 opens a resource id as an input
 * stream, kind 2 as a drawable, any other as an asset file descriptor.
 */
public final class ContextDataLoader implements DataLoader {
    public final Context context;
    public final int kind;

    public ContextDataLoader(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object load(Object model) {
        int id = (Integer) model;
        switch (kind) {
            case 0:
                return context.getResources().openRawResource(id);
            case 2:
                return context.getResources().getDrawable(id, context.getTheme());
            default:
                return context.getResources().openRawResourceFd(id);
        }
    }
}
