/*
 * A polynomial over the field a_2, with coefficients stored highest power first. The constructor
 * normalises them so that only the zero polynomial starts with 0, and that polynomial is then
 * exactly {0}. b() and the zero shortcuts in a(b_2) rely on this.
 */
package ob;

/**
 * A polynomial over the field a, coefficients b from the highest power down, leading zeros removed.
 */
public final class b_2 {
    public final a_2 a;
    public final int[] b;

    public b_2(a_2 field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.a = field;
        int length = coefficients.length;
        // Strips leading zeros, so {0, 0, 3, 5} becomes {3, 5} with degree 1, and an all-zero
        // array such as {0, 0} becomes {0}.
        if (length > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < length && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == length) {
                this.b = new int[]{0};
            } else {
                this.b = new int[length - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.b, 0, this.b.length);
            }
        } else {
            this.b = coefficients;
        }
    }

    /** Degree of the polynomial. */
    public int b() {
        return b.length - 1;
    }

    /** Sum (= difference) of this and other. */
    public b_2 a(b_2 other) {
        if (!a.equals(other.a)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        // After normalisation, a leading zero means the zero polynomial, so the other operand is
        // returned as is, without copying.
        if (b[0] == 0) {
            return other;
        }
        if (other.b[0] == 0) {
            return this;
        }
        int[] smaller = b;
        int[] larger = other.b;
        if (smaller.length > larger.length) {
            int[] temp = smaller;
            smaller = larger;
            larger = temp;
        }
        int[] sum = new int[larger.length];
        // Aligns the lower powers: adding {1, 2, 3} and {4, 5} copies the 1, then XORs 2^4 and
        // 3^5, giving {1, 6, 6}; the constructor normalises again in case equal-length leading
        // terms cancel.
        int lengthDiff = larger.length - smaller.length;
        System.arraycopy(larger, 0, sum, 0, lengthDiff);
        for (int i = lengthDiff; i < larger.length; i++) {
            sum[i] = smaller[i - lengthDiff] ^ larger[i];
        }
        return new b_2(a, sum);
    }
}
