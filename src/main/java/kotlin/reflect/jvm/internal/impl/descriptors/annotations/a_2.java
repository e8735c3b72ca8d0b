package kotlin.reflect.jvm.internal.impl.descriptors.annotations;

/** Stands for kotlin-reflect's annotated element. */
public interface a_2 {
    g_2 getAnnotations();
}
