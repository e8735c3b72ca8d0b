package kotlin.reflect.jvm.internal.impl.types;

/** Stands for kotlin-reflect's type substitutor. */
public interface s0_2 {
}
