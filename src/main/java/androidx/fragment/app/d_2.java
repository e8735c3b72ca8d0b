package androidx.fragment.app;

/** The signal of a special effect on a fragment's view. */
public final class d_2 {
    public final Info c;

    public d_2(Info info) {
        this.c = info;
    }

    /** The effect this signal belongs to and the controller that completes it. */
    public static final class Info {
        public final Controller a;

        public Info(Controller controller) {
            this.a = controller;
        }
    }

    public interface Controller {
        void c(d_2 signal);
    }
}
