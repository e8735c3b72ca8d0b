/*
 * Declines a login page whose SSL certificate the user refused. It cancels and stops the load,
 * then tells the page's progress listener that loading ended in error, passing the certificate's
 * error code.
 */
package androidx.appcompat.widget;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.pelvivio.passport2.PassportWebView$WebViewProgressListener;
import com.pelvivio.passport2.webview.PassportWebViewClient;

/**
 * "No" on the login page's certificate question: the load is cancelled and reported as an error,
 * which shows the certificate error page.
 */
public final class i0_2 implements DialogInterface.OnClickListener {

    public final PassportWebViewClient client;
    public final WebView view;
    public final SslErrorHandler handler;
    public final SslError error;

    public i0_2(PassportWebViewClient client, WebView view, SslErrorHandler handler, SslError error) {
        this.client = client;
        this.view = view;
        this.handler = handler;
        this.error = error;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Captured before anything is cancelled, for the error report below.
        String errorUrl = view.getUrl();
        // Cancelling the SslErrorHandler tells the WebView not to proceed with this certificate.
        handler.cancel();
        view.stopLoading();
        PassportWebView$WebViewProgressListener listener = client.progressListener;
        if (listener != null) {
            // Progress is reported as complete (100) before the error is reported.
            listener.onWebViewProgress(100);
            // With no SslError the generic unknown-SSL code is sent, otherwise the error's primary
            // code.
            listener.onWebViewReceivedError(errorUrl,
                    error == null ? PassportWebView$WebViewProgressListener.ERROR_CODE_SSL_UNKNOWN : error.getPrimaryError(), "");
        }
    }
}
