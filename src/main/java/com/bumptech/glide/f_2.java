package com.bumptech.glide;

/**
 * Static lookup helpers.
 */
public final class f_2 {
    private f_2() {
    }

    /** Stands for kotlin-reflect's lookup of a Kotlin class by id; nothing in the app runs it. */
    public static Object i(Object finder, ke.b_2 classId, je.f_2 metadataVersion) {
        throw new UnsupportedOperationException("kotlin-reflect internals are not part of this app");
    }
}
