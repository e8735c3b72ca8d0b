package com.pelvivio.aps.meetmobile.data.source;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Lets Gson write and read android.os.Bundle: a JSON object of its keys, with strings, numbers,
 * booleans and nested bundles as values. Numbers come back as Double or Long.
 */
public class BundleTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (!Bundle.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        return (TypeAdapter<T>) new TypeAdapter<Bundle>() {
            @Override
            public void write(JsonWriter out, Bundle bundle) throws IOException {
                Streams.write(bundle == null ? null : bundleToJson(gson, bundle), out);
            }

            @Override
            public Bundle read(JsonReader in) throws IOException {
                JsonElement element = Streams.parse(in);
                return element.isJsonObject() ? jsonToBundle(element.getAsJsonObject()) : null;
            }
        };
    }

    private static JsonObject bundleToJson(Gson gson, Bundle bundle) {
        JsonObject object = new JsonObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            object.add(key, value instanceof Bundle ? bundleToJson(gson, (Bundle) value) : gson.toJsonTree(value));
        }
        return object;
    }

    private static Bundle jsonToBundle(JsonObject object) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonObject()) {
                bundle.putBundle(entry.getKey(), jsonToBundle(value.getAsJsonObject()));
            } else if (value.isJsonPrimitive()) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    bundle.putBoolean(entry.getKey(), primitive.getAsBoolean());
                } else if (primitive.isNumber()) {
                    double number = primitive.getAsDouble();
                    if (number == Math.rint(number)) {
                        bundle.putLong(entry.getKey(), (long) number);
                    } else {
                        bundle.putDouble(entry.getKey(), number);
                    }
                } else {
                    bundle.putString(entry.getKey(), primitive.getAsString());
                }
            }
        }
        return bundle;
    }
}
