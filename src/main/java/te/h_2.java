/*
 * Each call to c throws UnsupportedOperationException, whatever kind and format parameters it is
 * given, so no type is ever built.
 */
package te;

/** Stands for kotlin-reflect's error-type factory. */
public final class h_2 {
    public static kotlin.reflect.jvm.internal.impl.types.z_2 c(kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind kind, String... formatParams) {
        throw new UnsupportedOperationException("kotlin-reflect internals are not part of this app");
    }
}
