package kotlin.reflect.jvm.internal.impl.descriptors.impl;

/** Stands for a kotlin-reflect declaration descriptor. */
public interface x_2 {
}
