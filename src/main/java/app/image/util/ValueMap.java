package app.image.util;

import androidx.collection.SimpleArrayMap;

/**
 * The options' values by option, in insertion order.
 */
public final class ValueMap extends SimpleArrayMap<Object, Object> {
    public ValueMap(int capacity) {
        super(capacity);
    }
}
