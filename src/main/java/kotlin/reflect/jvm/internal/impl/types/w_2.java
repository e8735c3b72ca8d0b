package kotlin.reflect.jvm.internal.impl.types;

/** Stands for kotlin-reflect's Kotlin type factory. */
public final class w_2 {
    public static b1_2 a(z_2 lowerBound, z_2 upperBound) {
        throw new UnsupportedOperationException("kotlin-reflect internals are not part of this app");
    }
}
