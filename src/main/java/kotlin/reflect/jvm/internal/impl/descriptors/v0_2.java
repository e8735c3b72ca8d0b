package kotlin.reflect.jvm.internal.impl.descriptors;

/** Stands for kotlin-reflect's type parameter descriptor; t gives its variance. */
public interface v0_2 {
    Object t();
}
