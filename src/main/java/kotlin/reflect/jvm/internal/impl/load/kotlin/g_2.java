package kotlin.reflect.jvm.internal.impl.load.kotlin;

/** Stands for kotlin-reflect's deserialized descriptor resolver. */
public abstract class g_2 {
    public abstract kotlin.reflect.jvm.internal.impl.serialization.deserialization.h_2 f(Object kotlinClass);
}
