package z7;

/** Reads and writes the app's default shared preferences. */
public final class PreferenceStore {
    public final android.content.SharedPreferences preferences;

    public PreferenceStore(android.content.SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
