/*
 * Builds the favourite service's two providers from the application context, so neither provider
 * keeps the caller's context.
 */
package di;

import android.content.Context;
import android.preference.PreferenceManager;

import app.valneria.CacheDatabaseHelper;
import dagger.internal.DoubleCheck;
import injection.Provider2;
import prefs.SharedPreferencesRepo;

/**
 * What the favourite service is injected with: the cache database and the default preferences.
 */
public final class StyleContext {
    public final Provider2<CacheDatabaseHelper> databaseHelperProvider;
    public final Provider2<SharedPreferencesRepo> prefsProvider;

    public StyleContext(Context context) {
        Context application = context.getApplicationContext();
        // Not memoized here: each get() calls CacheDatabaseHelper.getInstance again.
        databaseHelperProvider = () -> CacheDatabaseHelper.getInstance(application);
        javax.inject.Provider<SharedPreferencesRepo> prefs = DoubleCheck.provider(
                () -> new SharedPreferencesRepo(PreferenceManager.getDefaultSharedPreferences(application)));
        // Adapts the memoized javax provider to Provider2, so every get() returns the same
        // SharedPreferencesRepo.
        prefsProvider = prefs::get;
    }
}
