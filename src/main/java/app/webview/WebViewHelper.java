/*
 * Thin access to the androidx.webkit glue layer, for wrapping a WebView's provider object and
 * reading the variations header.
 */
package app.webview;

import android.net.Uri;
import android.webkit.WebView;

import app.core.CallbackAdapter;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;

public abstract class WebViewHelper {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        Uri.parse("*");
        Uri.parse("");
    }

    public static CallbackAdapter createWebView(WebView webview) {
        // The glue factory creates the provider for this WebView, and CallbackAdapter wraps it
        // together with the value 27.
        return new CallbackAdapter(WebViewGlueCommunicator.getFactory().createWebView(webview), 27);
    }

    public static String getVariationsHeader2() {
        // Throws UnsupportedOperationException when the installed WebView lacks the
        // variations-header feature, so callers must be ready for that or check support first.
        if (!WebViewFeatureInternal.GET_VARIATIONS_HEADER.isSupported()) {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        } else {
            return WebViewGlueCommunicator.getFactory().getStatics().getVariationsHeader();
        }
    }

}
