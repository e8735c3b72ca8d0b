package kotlin.reflect.jvm.internal.impl.descriptors;

/** Stands for kotlin-reflect's package fragment lookup. */
public final class s_2 {
    public static java.util.List<e0_2> i(g0_2 provider, ke.FqName fqName) {
        throw new UnsupportedOperationException("kotlin-reflect internals are not part of this app");
    }
}
