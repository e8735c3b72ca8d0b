/*
 * Relays the loading progress of a LoginFragment's web view to two places: the fragment's optional
 * progress listener and its view model.
 */
package com.pelvivio.passport2.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelvivio.passport2.PassportWebView$WebViewProgressListener;

public final class PassportWebChromeClient extends WebChromeClient {
    public final LoginFragment fragment;

    public PassportWebChromeClient(LoginFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        LoginFragment fragment = this.fragment;
        PassportWebView$WebViewProgressListener listener = fragment.getProgressListener();
        if (listener != null) {
            listener.onWebViewProgress(progress);
        }
        // Runs whether or not a listener is set; postValue delivers the value on the main thread,
        // so it can be called from the WebView callback thread.
        fragment.viewModel.getWebProgressSource().postValue(progress);
    }
}
