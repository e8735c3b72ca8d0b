package kotlin.reflect.jvm.internal.impl.resolve.constants;

/** Stands for kotlin-reflect's class literal value. */
public interface f_2 {
}
