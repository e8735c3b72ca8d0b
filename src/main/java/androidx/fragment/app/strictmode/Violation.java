package androidx.fragment.app.strictmode;

/** A breach of the fragment strict-mode policy. */
public class Violation extends RuntimeException {
    public final androidx.fragment.app.Fragment fragment;

    public Violation(androidx.fragment.app.Fragment fragment, String message) {
        super(message);
        this.fragment = fragment;
    }
}
