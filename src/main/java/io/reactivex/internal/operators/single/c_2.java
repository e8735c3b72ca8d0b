package io.reactivex.internal.operators.single;

/**
 * A single-value operator: kind says which, b is its source and c its parameter (the scheduler,
 * or the callback run on the value or error).
 */
public class c_2 {
    public final int a;
    public final Object b;
    public final Object c;

    public c_2(int kind, Object source, Object parameter) {
        this.a = kind;
        this.b = source;
        this.c = parameter;
    }
}
