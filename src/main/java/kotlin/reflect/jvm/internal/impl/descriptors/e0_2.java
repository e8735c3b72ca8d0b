package kotlin.reflect.jvm.internal.impl.descriptors;

/** Stands for kotlin-reflect's package fragment descriptor. */
public interface e0_2 {
}
