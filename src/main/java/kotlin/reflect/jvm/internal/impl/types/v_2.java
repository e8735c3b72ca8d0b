package kotlin.reflect.jvm.internal.impl.types;

/** Stands for kotlin-reflect's Kotlin type. */
public interface v_2 {
}
