package kotlin.reflect.jvm.internal;

/** Stands for a kotlin-reflect callable reference of the container a, built from descriptor b. */
public class w_2 {
    public final v_2 a;
    public final Object b;

    public w_2(v_2 container, kotlin.reflect.jvm.internal.impl.descriptors.u_2 descriptor) {
        this.a = container;
        this.b = descriptor;
    }
}
