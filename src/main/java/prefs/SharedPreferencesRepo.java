package prefs;

import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps objects in a preferences file: {@link #store} writes each one as JSON under its key and reads it back
 * as the class asked for.
 */
public class SharedPreferencesRepo {
    public final Store store;

    public SharedPreferencesRepo(SharedPreferences preferences) {
        this.store = new Store(preferences);
    }

    public static final class Store {
        private final SharedPreferences preferences;
        private final Gson gson = new Gson();

        Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /** The object stored under {@code key}, or null when there is none. */
        public <T> T get(Class<T> type, String key) {
            String json = preferences.getString(key, null);
            return json == null ? null : gson.fromJson(json, type);
        }

        /** Stores {@code value} under {@code key}, replacing what was there. */
        public void put(Object value, String key) {
            preferences.edit().putString(key, gson.toJson(value)).apply();
        }
    }
}
