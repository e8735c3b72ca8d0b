package app;

import android.content.Context;

/**
 * Dagger module of the app-wide objects: the application context.
 */
public class AppModule {
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    public Context provideContext() {
        return context;
    }
}
