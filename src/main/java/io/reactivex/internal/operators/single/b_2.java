package io.reactivex.internal.operators.single;

/**
 * A single-value operator that maps an error to a value: b is its source and c the mapping function.
 */
public class b_2 {
    public final Object b;
    public final Object c;

    public b_2(Object source, Object function) {
        this.b = source;
        this.c = function;
    }
}
