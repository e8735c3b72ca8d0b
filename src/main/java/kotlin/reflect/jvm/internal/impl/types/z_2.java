package kotlin.reflect.jvm.internal.impl.types;

/** Stands for kotlin-reflect's simple Kotlin type. */
public abstract class z_2 extends b1_2 implements ue.d_2 {
}
