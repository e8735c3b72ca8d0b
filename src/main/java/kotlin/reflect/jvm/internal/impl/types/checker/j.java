package kotlin.reflect.jvm.internal.impl.types.checker;

/** Stands for kotlin-reflect's captured-type projection. */
public interface j {
}
