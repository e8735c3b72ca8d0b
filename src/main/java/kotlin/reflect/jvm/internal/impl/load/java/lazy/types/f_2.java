package kotlin.reflect.jvm.internal.impl.load.java.lazy.types;

/** Stands for kotlin-reflect's raw type. */
public interface f_2 {
}
