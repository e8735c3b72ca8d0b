package kotlin.reflect.jvm.internal.impl.serialization.deserialization;

/**
 * The event uploader's holder: d is its upload scheduler (scheduling.ServerConfig).
 */
public final class o_2 {
    public Object d;
    /** c: the event store (TaskQueue), g its clock (ClockProvider), i its metrics store. */
    public Object c;
    public Object g;
    public Object i;
}
