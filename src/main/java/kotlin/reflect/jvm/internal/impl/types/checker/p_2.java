/*
 * Holds one shared instance in the static field a; its method b takes a list of z_2 types and
 * returns one z_2.
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

/** Stands for kotlin-reflect's type intersector. */
public final class p_2 {
    public static final p_2 a = new p_2();

    public kotlin.reflect.jvm.internal.impl.types.z_2 b(java.util.List<? extends kotlin.reflect.jvm.internal.impl.types.z_2> types) {
        throw new UnsupportedOperationException("kotlin-reflect internals are not part of this app");
    }
}
