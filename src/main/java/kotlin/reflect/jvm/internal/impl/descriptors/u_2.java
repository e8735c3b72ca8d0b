package kotlin.reflect.jvm.internal.impl.descriptors;

/** Stands for kotlin-reflect's function descriptor. */
public interface u_2 {
}
