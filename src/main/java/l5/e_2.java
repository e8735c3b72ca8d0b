package l5;

/** Visits the annotations of one member (the owner collects them under the member signature). */
public class e_2 {
    public final Object a;
    public final kotlin.reflect.jvm.internal.impl.load.kotlin.u_2 b;

    public e_2(Object owner, kotlin.reflect.jvm.internal.impl.load.kotlin.u_2 signature) {
        this.a = owner;
        this.b = signature;
    }
}
