package kotlin.reflect.jvm.internal.impl.serialization.deserialization;

/** Stands for kotlin-reflect's class data found for a class id. */
public interface h_2 {
}
