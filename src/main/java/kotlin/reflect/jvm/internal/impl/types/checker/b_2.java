package kotlin.reflect.jvm.internal.impl.types.checker;

/** Stands for kotlin-reflect's type-check supertype policy. */
public interface b_2 {
}
