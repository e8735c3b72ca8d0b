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

/**
 * Lets Gson write and read android.os.Bundle: a JSON object of its keys. Strings, numbers,
 * booleans and nested bundles keep their kind; a number is read back as a long when it is whole,
 * else as a double.
 */
public class BundleTypeAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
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
                    } else if (value instanceof Bundle) {
                        write(out, (Bundle) value);
                    } else if (value instanceof Number) {
                        out.value((Number) value);
                    } else if (value instanceof Boolean) {
                        out.value((Boolean) value);
                    } else {
                        out.value(value.toString());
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
                Bundle bundle = new Bundle();
                in.beginObject();
                while (in.hasNext()) {
                    String key = in.nextName();
                    switch (in.peek()) {
                        case NULL:
                            in.nextNull();
                            bundle.putString(key, null);
                            break;
                        case BEGIN_OBJECT:
                            bundle.putBundle(key, read(in));
                            break;
                        case NUMBER: {
                            String number = in.nextString();
                            if (number.contains(".") || number.contains("e") || number.contains("E")) {
                                bundle.putDouble(key, Double.parseDouble(number));
                            } else {
                                bundle.putLong(key, Long.parseLong(number));
                            }
                            break;
                        }
                        case BOOLEAN:
                            bundle.putBoolean(key, in.nextBoolean());
                            break;
                        default:
                            bundle.putString(key, in.nextString());
                            break;
                    }
                }
                in.endObject();
                return bundle;
            }
        };
    }
}
