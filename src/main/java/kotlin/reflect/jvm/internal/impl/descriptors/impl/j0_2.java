package kotlin.reflect.jvm.internal.impl.descriptors.impl;

/** Stands for a kotlin-reflect function-like descriptor. */
public interface j0_2 extends kotlin.reflect.jvm.internal.impl.descriptors.u_2 {
}
