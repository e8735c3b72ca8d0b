package kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure;

/** Stands for kotlin-reflect's class-id lookup of a Java class. */
public final class c_2 {
    public static ke.b_2 a(Object klass) {
        throw new UnsupportedOperationException("kotlin-reflect internals are not part of this app");
    }
}
