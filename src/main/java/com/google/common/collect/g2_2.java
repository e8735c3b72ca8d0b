package com.google.common.collect;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A Comparator whose order is chosen by kind. Kind 2 orders meets as their ids stand in a comma
 * list (the last-visited order, most recent first); ids not in the list go last.
 */
public final class g2_2 implements Comparator<Object> {
    public final Object key;
    public final int kind;

    public g2_2(Object key, int kind) {
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 2: {
                List<String> order = Arrays.asList(((String) key).split(","));
                return Integer.compare(rank(order, a), rank(order, b));
            }
            default:
                return 0;
        }
    }

    private static int rank(List<String> order, Object meet) {
        int index = order.indexOf(String.valueOf(((BaseObject) meet).getId()));
        return index < 0 ? Integer.MAX_VALUE : index;
    }
}
