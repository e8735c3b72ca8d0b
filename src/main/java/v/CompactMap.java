package v;

import androidx.collection.SimpleArrayMap;

/** A small array-backed map of the passport environments and of each environment's settings. */
public final class CompactMap extends SimpleArrayMap<Object, Object> {

    public CompactMap(int capacity) {
        super(capacity);
    }
}
