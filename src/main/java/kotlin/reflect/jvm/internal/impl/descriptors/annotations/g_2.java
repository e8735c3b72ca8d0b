package kotlin.reflect.jvm.internal.impl.descriptors.annotations;

/** Stands for kotlin-reflect's annotations of a declaration. */
public interface g_2 {
}
