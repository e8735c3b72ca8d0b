package kotlin.reflect.jvm.internal.impl.types;

/** Stands for kotlin-reflect's type constructor. */
public interface m0_2 extends ue.g_2 {
}
