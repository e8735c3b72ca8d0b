package kotlin.reflect.jvm.internal.impl.types;

/** Stands for kotlin-reflect's type projection. */
public interface q0_2 {
}
