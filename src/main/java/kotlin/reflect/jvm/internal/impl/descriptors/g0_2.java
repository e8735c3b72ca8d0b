package kotlin.reflect.jvm.internal.impl.descriptors;

/** Stands for kotlin-reflect's package fragment provider. */
public interface g0_2 {
}
