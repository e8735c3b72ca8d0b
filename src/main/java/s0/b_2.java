package s0;

/** Two values handed on together: a first and b second (e.g. a source's index and its answer). */
public final class b_2 {
    public final Object a;
    public final Object b;

    public b_2(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
