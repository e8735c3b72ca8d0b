package p9;

/** A position; a is its offset. */
public final class h_2 {
    public final int a;

    public h_2(int offset) {
        this.a = offset;
    }
}
