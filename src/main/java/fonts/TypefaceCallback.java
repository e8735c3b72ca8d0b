package fonts;

/** Told when a typeface has loaded. */
public interface TypefaceCallback {
    void onTypefaceLoaded(android.graphics.Typeface typeface);
}
