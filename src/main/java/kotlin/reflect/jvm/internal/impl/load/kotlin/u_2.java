package kotlin.reflect.jvm.internal.impl.load.kotlin;

/** A member signature (name followed by its JVM descriptor). */
public final class u_2 {
    public final String a;

    public u_2(String signature) {
        this.a = signature;
    }
}
