/*
 * Maps Option to value in a ValueMap, which is a SimpleArrayMap, and acts as a CacheKey. Equality
 * and hash come from the map, and the digest from each option's updater. getValue falls back to
 * the option's own default, so an empty Options yields every default.
 */
package app.image.codec;

import java.security.MessageDigest;

import androidx.collection.SimpleArrayMap;
import app.image.util.ValueMap;

public final class Options implements CacheKey {
    public final ValueMap values;

    public Options() {
        this.values = new ValueMap(0);
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // Entries are visited in the map's index order, and each one feeds the digest through its
        // option's updater. The key is encoded only once per Option and then read back from
        // keyBytes.
        for (int i = 0; i < this.values.size(); i++) {
            Option option = (Option) this.values.keyAt(i);
            Object value = this.values.valueAt(i);
            CacheKeyUpdater updater = option.updater;
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(CacheKey.CHARSET);
            }
            updater.update(option.keyBytes, value, messageDigest);
        }
    }

    public final Object getValue(Option option) {
        SimpleArrayMap map = this.values;
        // containsKey is used rather than a null check, so a stored null comes back as null and
        // only a missing entry falls back to the default.
        return map.containsKey(option) ? map.get(option) : option.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Options)) {
            return false;
        }
        // Keys match by Option.equals, which compares key strings, so equal Options hold the same
        // key names with equal values.
        return this.values.equals(((Options) obj).values);
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "Options{values=" + this.values + '}';
    }
}
