package androidx.constraintlayout.widget;

/** A growable character buffer written at position d. */
public class w_2 {
    /** The write position. */
    public int d;
    /** The characters, a char[] grown as needed. */
    public Object e = new char[16];

    /** Makes room for count more characters at position. */
    public void e(int position, int count) {
        char[] chars = (char[]) e;
        if (position + count > chars.length) {
            e = java.util.Arrays.copyOf(chars, Math.max(chars.length * 2, position + count));
        }
    }
}
