/*
 * Gson writes a Bundle as a JSON object and reads it back through this factory. Writing walks the
 * Bundle's keys and hands each value to whatever adapter Gson has for its runtime class. Reading
 * goes through readBundle and readValue, which call each other, so nested objects become nested
 * Bundles and arrays become lists whose elements are read the same way. Number types are chosen
 * from the JSON text alone, so a long that was written out may come back as an int.
 */
package com.pelvivio.logger.network;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets Gson write an android {@link Bundle} as a JSON object of its entries and read it back:
 * strings, booleans, numbers (a whole number as an int or a long, else a double), nested objects as
 * Bundles and arrays as lists.
 */
public class BundleTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        // Returning null tells Gson that this factory does not handle the type, so Gson goes on to
        // its other factories; subclasses of Bundle are handled here too.
        if (!Bundle.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        return (TypeAdapter<T>) new TypeAdapter<Bundle>() {
            @Override
            public void write(JsonWriter out, Bundle bundle) throws IOException {
                if (bundle == null) {
                    out.nullValue();
                    return;
                }
                out.beginObject();
                for (String key : bundle.keySet()) {
                    out.name(key);
                    Object value = bundle.get(key);
                    if (value == null) {
                        out.nullValue();
                    } else {
                        // Uses the value's runtime class, so a nested Bundle comes back through
                        // this factory and a String or Integer goes through Gson's built-in
                        // adapters.
                        gson.toJson(value, value.getClass(), out);
                    }
                }
                out.endObject();
            }

            @Override
            public Bundle read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                return readBundle(in);
            }
        };
    }

    private static Bundle readBundle(JsonReader in) throws IOException {
        Bundle bundle = new Bundle();
        in.beginObject();
        while (in.hasNext()) {
            String key = in.nextName();
            Object value = readValue(in);
            // A JSON null is stored as a key with a null string, so the key survives the round
            // trip.
            if (value == null || value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            } else {
                // The ArrayList built from a JSON array is the only other value that readValue
                // returns.
                bundle.putSerializable(key, (ArrayList<?>) value);
            }
        }
        in.endObject();
        return bundle;
    }

    private static Object readValue(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NULL:
                in.nextNull();
                return null;
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                // nextString gives the number's literal text, which the test below sorts. "42"
                // fits an int and becomes an Integer. "3000000000" changes when cast to int, so it
                // stays a Long. "2.5" and "1e3" fail the pattern and become a Double.
                String number = in.nextString();
                if (number.matches("-?\\d+")) {
                    long whole = Long.parseLong(number);
                    return whole == (int) whole ? (Object) (int) whole : (Object) whole;
                }
                return Double.parseDouble(number);
            case BEGIN_OBJECT:
                return readBundle(in);
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(readValue(in));
                }
                in.endArray();
                return list;
            default:
                return in.nextString();
        }
    }
}
