/*
 * Both helpers throw UnsupportedOperationException on every call, whatever type is passed, so
 * neither i nor y ever returns a result.
 */
package kotlin.reflect.jvm.internal.impl.types;

/** Stands for kotlin-reflect's flexible-type helpers. */
public final class c_2 {
    public static boolean i(kotlin.reflect.jvm.internal.impl.types.b1_2 type) {
        throw new UnsupportedOperationException("kotlin-reflect internals are not part of this app");
    }

    public static z_2 y(b1_2 type) {
        throw new UnsupportedOperationException("kotlin-reflect internals are not part of this app");
    }
}
