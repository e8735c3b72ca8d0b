package app.callback;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Holds the activity a callback reports to; as a font callback it hands the typeface request's
 * outcome to the font callback it wraps.
 */
public class ActivityCallback {
    public final Object activity;
    public final ResourcesCompat.FontCallback fontCallback;

    public ActivityCallback(Object activity, ResourcesCompat.FontCallback fontCallback) {
        this.activity = activity;
        this.fontCallback = fontCallback;
    }

    public void onTypefaceRetrieved(Typeface typeface) {
        fontCallback.onFontRetrieved(typeface);
    }

    public void onTypefaceRequestFailed(int reason) {
        fontCallback.onFontRetrievalFailed(reason);
    }
}
