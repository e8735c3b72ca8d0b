package valneria;

import android.content.SharedPreferences;

import injection.Provider2;

import prefs.SharedPreferencesRepo;

/**
 * Dagger factory of {@link SharedPreferencesRepo}: a new repo over the provided preferences on each call.
 */
public final class SharedPrefsRepoProvider implements Provider2<SharedPreferencesRepo> {
    private final Provider2<SharedPreferences> preferencesProvider;

    public SharedPrefsRepoProvider(Provider2<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public SharedPreferencesRepo get() {
        return new SharedPreferencesRepo(preferencesProvider.get());
    }
}
