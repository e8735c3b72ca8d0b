package kotlin.reflect.jvm.internal;

/** Stands for a kotlin-reflect callable reference of the container a, built from descriptor b. */
public class c0_2 {
    public final v_2 a;
    public final Object b;

    public c0_2(v_2 container, kotlin.reflect.jvm.internal.impl.descriptors.impl.i0_2 descriptor) {
        this.a = container;
        this.b = descriptor;
    }
}
