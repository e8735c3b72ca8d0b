package kotlin.reflect.jvm.internal.impl.load.kotlin;

/** Stands for kotlin-reflect's binary class annotation loader. */
public interface b_2 {
}
