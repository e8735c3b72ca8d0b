package androidx.emoji2.text;

/** Loads the emoji font from the system font provider. */
public class s_2 implements j {
    /** Guards s. */
    public final Object f = new Object();
    /** The executor the font is loaded on. */
    public java.util.concurrent.Executor s;

    /** Loads the font on executor s and reports to the callback; here no provider serves it, so it fails. */
    @Override
    public void c(Object callback) {
        l_2 loaderCallback = (l_2) callback;
        loaderCallback.a.w(new RuntimeException("EmojiCompat font provider not available on this device."));
        loaderCallback.b.shutdown();
    }
}
