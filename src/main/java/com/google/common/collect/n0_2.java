package com.google.common.collect;

import cache2.CacheHolder;

import java.util.function.Consumer;

/**
 * A consumer the code calls under this name; kind picks the role. Kind 1: puts each object into
 * the holder's CacheStore (its pending objects).
 */
public final class n0_2 implements Consumer {
    public final Object target;
    public final int kind;

    public n0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 1: {
                // The store's own maps hold the records the memory views read; a stored object
                // waits here until they are built from it.
                ((CacheHolder) target).cache.pendingObjects.add(value);
                return;
            }
            default:
                throw new IllegalArgumentException("No consumer of kind " + kind);
        }
    }
}
