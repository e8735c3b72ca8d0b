package com.facebook.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Facebook SDK's internal Utility (the SDK is not part of this build): only the
 * list mapping its callers use.
 */
public final class Utility {

    public interface Mapper<T, K> {
        K apply(T item);
    }

    private Utility() {
    }

    /** The mapped values in order; items that map to null are left out. */
    public static <T, K> List<K> map(List<T> target, Mapper<T, K> mapper) {
        if (target == null) {
            return null;
        }
        List<K> list = new ArrayList<>();
        for (T item : target) {
            K mapped = mapper.apply(item);
            if (mapped != null) {
                list.add(mapped);
            }
        }
        return list.isEmpty() ? null : list;
    }
}
