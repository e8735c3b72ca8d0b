// Stand-in for a Play Billing Library internal (com.android.billingclient:billing), which no public registry serves:
// its immutable list.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.Collection;

public final class zzbt<E> extends AbstractList<E> {
    private final Object[] items;

    private zzbt(Object[] items) {
        this.items = items;
    }

    /** An immutable copy of the collection. */
    public static <E> zzbt<E> zzj(Collection<? extends E> items) {
        return new zzbt<>(items.toArray());
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
