package kotlin.reflect.jvm.internal.impl.types.checker;

/** Stands for kotlin-reflect's equality axioms of type constructors. */
public interface d_2 {
    boolean a(kotlin.reflect.jvm.internal.impl.types.m0_2 a, kotlin.reflect.jvm.internal.impl.types.m0_2 b);
}
