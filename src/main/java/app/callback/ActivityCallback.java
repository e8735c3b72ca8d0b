package app.callback;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * The callback of a typeface request: hands the outcome to the font callback it wraps.
 */
public class ActivityCallback {
    public final ResourcesCompat.FontCallback fontCallback;

    public ActivityCallback(ResourcesCompat.FontCallback fontCallback) {
        this.fontCallback = fontCallback;
    }

    public void onTypefaceRetrieved(Typeface typeface) {
        fontCallback.onFontRetrieved(typeface);
    }

    public void onTypefaceRequestFailed(int reason) {
        fontCallback.onFontRetrievalFailed(reason);
    }
}
