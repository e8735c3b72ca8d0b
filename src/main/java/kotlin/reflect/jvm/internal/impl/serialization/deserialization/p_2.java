package kotlin.reflect.jvm.internal.impl.serialization.deserialization;

/** Stands for kotlin-reflect's deserialized package fragment; w finds its class data. */
public abstract class p_2 implements kotlin.reflect.jvm.internal.impl.descriptors.e0_2 {
    public i_2 w;
}
