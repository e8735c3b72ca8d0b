package preference;

import android.content.SharedPreferences;

import com.pelvivio.aps.meetmobile.data.source.GsonAdapter;

/**
 * Objects kept in shared preferences as JSON, one key each.
 */
public final class JsonSharedPreference {
    private final SharedPreferences preferences;

    public JsonSharedPreference(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The object stored under the key, or null when there is none. */
    public <T> T get(Class<T> type, String key) {
        return new GsonAdapter<>(type).get(key, preferences);
    }

    public void put(Object value, String key) {
        new GsonAdapter<>(Object.class).set(key, value, preferences.edit());
    }
}
