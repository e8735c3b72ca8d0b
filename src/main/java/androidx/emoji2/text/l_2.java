package androidx.emoji2.text;

/** Reports a font load to the caller's callback and shuts the loading executor down. */
public final class l_2 {
    public final com.bumptech.glide.e_2 a;
    public final java.util.concurrent.ThreadPoolExecutor b;

    public l_2(com.bumptech.glide.e_2 callback, java.util.concurrent.ThreadPoolExecutor executor) {
        this.a = callback;
        this.b = executor;
    }
}
