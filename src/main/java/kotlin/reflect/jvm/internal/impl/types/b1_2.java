package kotlin.reflect.jvm.internal.impl.types;

/** Stands for kotlin-reflect's unwrapped Kotlin type. */
public abstract class b1_2 implements ue.c_2 {
}
