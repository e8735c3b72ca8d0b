package androidx.emoji2.text;

/** Loads the emoji metadata and reports to the callback. */
public interface j {
    void c(Object callback);
}
