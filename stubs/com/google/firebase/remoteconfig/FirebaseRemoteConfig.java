package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Firebase Remote Config, whose server can't be had: values are the defaults set on
 * this process, and a key never set reads as false, the same as the real client before any fetch.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setDefaults(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    public boolean getBoolean(String key) {
        Object value = defaults.get(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    // misc part: InterstitialAdHelper's page count. A key never set reads as 0, as in the real
    // client.
    public long getLong(String key) {
        Object value = defaults.get(key);
        return value instanceof Number ? ((Number) value).longValue() : value == null ? 0L : Long.parseLong(String.valueOf(value));
    }

    // ActionDispatcher kind 6, the activate step. Nothing is ever fetched here, so there
    // are no new values to activate.
    public static Object i(FirebaseRemoteConfig config, com.google.android.gms.tasks.Task fetchedTask, com.google.android.gms.tasks.Task activeTask, com.google.android.gms.tasks.Task task) {
        return Boolean.FALSE;
    }
}
