/*
 * Stores values of one type in shared preferences as JSON strings, acting as an rx-preferences
 * adapter. A new Gson with the Bundle type adapter factory is built for every read and every
 * write.
 */
package com.pelvivio.aps.meetmobile.data.source;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.Preference;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelvivio.logger.network.BundleTypeAdapterFactory;

import java.io.StringReader;
import java.lang.reflect.Type;

public class GsonAdapter<T> implements Preference.Adapter<T> {
    private Type type;

    public GsonAdapter(Class<T> type) {
        this((Type) type);
    }

    public GsonAdapter(Type type) {
        this.type = type;
    }

    public static Gson getDefaultGson() {
        GsonBuilder builder = new GsonBuilder();
        BundleTypeAdapterFactory bundleTypeAdapterFactory = new BundleTypeAdapterFactory();
        builder.registerTypeAdapterFactory(bundleTypeAdapterFactory);
        return builder.create();
    }

    @Override
    public T get(String key, SharedPreferences sharedPreferences) {
        Gson gson = getDefaultGson();

        String json = sharedPreferences.getString(key, null);
        TypeToken<?> typeToken = TypeToken.get(type);
        // A key that was never written gives null rather than a default value.
        if (json == null) {
            return null;
        }
        // Parses against the stored Type, so generic types passed as a Type keep their parameters.
        return (T) gson.fromJson(new StringReader(json), typeToken.getType());
    }

    @Override
    public void set(String key, T value, SharedPreferences.Editor editor) {
        Gson gson = getDefaultGson();

        String json = gson.toJson(value);
        editor.putString(key, json);
        // apply() commits the edit here and writes it to disk in the background.
        editor.apply();
    }
}
