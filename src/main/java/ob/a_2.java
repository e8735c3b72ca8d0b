package ob;

/**
 * A Galois field GF(size) built from a primitive polynomial: a holds the powers of the generator
 * (exp table), b their logarithms, c the zero polynomial, d the size and f the generator base.
 */
public final class a_2 {
    public final int[] a;
    public final int[] b;
    public final b_2 c;
    public final int d;
    public final int e;
    public final int f;

    public a_2(int primitive, int size, int generatorBase) {
        this.e = primitive;
        this.d = size;
        this.f = generatorBase;
        this.a = new int[size];
        this.b = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            a[i] = x;
            x *= 2;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        for (int i = 0; i < size - 1; i++) {
            b[a[i]] = i;
        }
        this.c = new b_2(this, new int[]{0});
    }

    /** Product of two field elements. */
    public int a(int x, int y) {
        if (x == 0 || y == 0) {
            return 0;
        }
        return a[(b[x] + b[y]) % (d - 1)];
    }
}
