/*
 * Holds a fragment's Transitions object, fixed at construction; Transitions carries one mutable,
 * untyped enter-transition callback.
 */
package androidx.fragment.app;

/** A fragment's shared-element transition state. */
public final class d2_2 {
    public final Transitions c;

    public d2_2(Transitions transitions) {
        this.c = transitions;
    }

    public static final class Transitions {
        public Object enterTransitionCallback;
    }
}
