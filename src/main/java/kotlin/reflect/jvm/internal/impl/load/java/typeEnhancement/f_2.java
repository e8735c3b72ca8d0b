package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement;

/** Stands for kotlin-reflect's enhanced-nullability type. */
public interface f_2 extends ue.c_2 {
}
