package app.webview;

import android.net.Uri;
import android.webkit.WebView;

import app.core.CallbackAdapter;
import webkit.WebViewFeatureCheck;
import webkit.WebViewProviderHolder;

public abstract class WebViewHelper {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        Uri.parse("*");
        Uri.parse("");
    }

    /**
     * Wraps the provider-side object for this WebView in a CallbackAdapter.
     */
    public static CallbackAdapter createWebView(WebView webview) {
        return new CallbackAdapter(WebViewProviderHolder.factory.createWebView(webview), 27);
    }

    public static String getVariationsHeader2() {
        // Throws instead of returning null when the installed WebView lacks this feature.
        if (!WebViewFeatureCheck.GET_VARIATIONS_HEADER.isSupported()) {
            throw WebViewFeatureCheck.unsupported();
        } else {
            return WebViewProviderHolder.factory.getStatics().getVariationsHeader();
        }
    }

}
