/*
 * Drives the login web view. It reports load progress and errors to an optional progress listener,
 * shows a dialog for certificate errors or handles them silently, injects a focus-centering script
 * after each page, and catches navigation to a redirect prefix to pull out an auth code. Progress
 * is 5 when a page starts and 100 when it finishes or an SSL failure is handled. The context is
 * held weakly, and the listener is a public field that the caller sets after construction.
 */
package com.pelvivio.passport2.webview;

import app.task.LoginFragmentHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.i0_2;
import androidx.appcompat.app.AlertDialog;

import app.share.DialogClickListener;

import com.pelvivio.passport2.PassportWebView$WebViewAuthListener;
import com.pelvivio.passport2.PassportWebView$WebViewProgressListener;

import java.lang.ref.WeakReference;

public final class PassportWebViewClient extends WebViewClient {
    public final boolean showSslDialog;
    public final WeakReference contextRef;
    public final LoginFragmentHolder holder;
    public final String redirectPrefix;

    public PassportWebViewClient(String redirectPrefix,
                                 boolean showSslDialog,
                                 Context context, LoginFragmentHolder holder) {

        // A null prefix becomes "", and since every string starts with "", every navigation is
        // then treated as the redirect.
        this.redirectPrefix = redirectPrefix == null ? "" : redirectPrefix;
        // Held weakly so the client does not keep the context alive; once it has been collected,
        // onReceivedSslError does nothing.
        this.contextRef = new WeakReference(context);
        this.holder = holder;
        this.showSslDialog = showSslDialog;
    }

    /**
     * Every callback null-checks this field, so leaving it unset only silences progress and error
     * reports.
     */
    public PassportWebView$WebViewProgressListener progressListener;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script below only defines functions and runs none of them. Example: a focused field
        // with page top 1000 px and height 40 px, in an 800 px window, scrolls to 1000 - (800 -
        // 40) / 2 = 620; a field whose top is within the first 800 px scrolls to (800 - 40) / 2 =
        // 380.
        Log.i("a","onPageFinished "+url);
        // Helper script that scrolls the focused element to the vertical center of the page.
        view.evaluateJavascript(
            "javascript:function androidGetElOffset(el) {" +
                "  const rect = el.getBoundingClientRect();" +
                "  return {" +
                "    left: rect.left + window.scrollX, " +
                "    top: rect.top + window.scrollY" +
                "  };"+
                "}" +
                "" +
                "function onAndroidElementFocus() {" +
                "   var focusedElement = document.activeElement;" +
                "   if (null != focusedElement) {" +
                "       moveInputCenterVertical(focusedElement);" +
                "   }" +
                "}" +
                "" +
                "function moveInputCenterVertical(focusedEl) {" +
                "   if (null == focusedEl) return;" +
                "   var elOffset = androidGetElOffset(focusedEl);" +
                "   var centerVerticalTop = 0;" +
                "   var clientHeight = window.innerHeight;" +
                "   if (clientHeight < elOffset.top) {" +
                // scroll top
                "       centerVerticalTop = elOffset.top" +
                " - (clientHeight - focusedEl.offsetHeight) / 2;" +
                "   } else {" +
                // not scroll top
                "       centerVerticalTop = (clientHeight - focusedEl.offsetHeight) / 2;" +
                "   }" +
                "   window.scroll(0, centerVerticalTop);" +
                "}"+
                "function androidCall() {"+
                "   onAndroidElementFocus();"+
                "}"
            ,null);
        // Only http or https URLs report completion, so a page such as about:blank does not send
        // progress 100.
        if(url.startsWith("http") || url.startsWith("https")){
            if (progressListener != null) {
                progressListener.onWebViewProgress(100);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        Log.e("a","onReceivedError "+error);
        // Passes the WebView's own error code and description through; the URL given is that of
        // the failing request, which can be a subresource rather than the main page.
        if (progressListener != null) {
            progressListener.onWebViewReceivedError(
                request.getUrl().toString(),
                error.getErrorCode(),
                error.getDescription().toString());
        } else if (progressListener != null) {
            progressListener.onWebViewReceivedError(request.getUrl().toString(),
                PassportWebView$WebViewProgressListener.ERROR_CODE_UNKNOWN, "");
        }
    }

    @Override
    public void onReceivedSslError(final WebView view,
                                   final SslErrorHandler handler, final SslError error) {
        Log.e("a","onReceivedSslError");
        Context context = (Context) contextRef.get();
        if (context != null) {
            if (showSslDialog) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Starts from the generic text, so any primary error not listed in the switch
                // still gets a message.
                String message = "A generic error of the certification occurred.";
                switch (error.getPrimaryError()) {
                    case SslError.SSL_DATE_INVALID:
                        message = "The date of the certificate is invalid.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certification has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The hostname mismatch.";
                        break;
                    case SslError.SSL_INVALID:
                        message = "A generic error of the certification occurred.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certification is not yet valid.";
                        break;
                    case SslError.SSL_UNTRUSTED:
                        message = "The certification authority is not trusted.";
                        break;
                }
                message = message + " The web content will not be loaded.";
                builder.setTitle("SSL Error");
                builder.setMessage(message);
                builder.setPositiveButton("OK", new i0_2(this, view, handler, error));
                builder.setNegativeButton("No", new i0_2(this, view, handler, error));
                builder.create().show();
            } else {
                if (progressListener != null) {
                    progressListener.onWebViewProgress(100);
                }
                // Read before cancel and stopLoading, then passed to the listener as the failed
                // URL.
                String errorUrl = view.getUrl();
                // Cancelling the handler refuses the certificate, so the page does not load.
                handler.cancel();
                view.stopLoading();
                // Both branches replace this value: a null error gives ERROR_CODE_SSL_UNKNOWN
                // (-100); otherwise the SslError primary error constant, such as SSL_UNTRUSTED, is
                // sent as the code.
                int errorCode = PassportWebView$WebViewProgressListener.ERROR_CODE_UNKNOWN;
                if (error == null) {
                    errorCode = PassportWebView$WebViewProgressListener.ERROR_CODE_SSL_UNKNOWN;
                } else {
                    errorCode = error.getPrimaryError();
                }
                if (progressListener != null) {
                    progressListener.onWebViewProgress(100);
                    progressListener.onWebViewReceivedError(errorUrl, errorCode, "");
                }
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.i("a","onPageStarted "+url);
        // Reports a fixed starting progress of 5 on each page start; super is not called.
        if (progressListener != null) {
            progressListener.onWebViewProgress(5);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            WebResourceRequest request) {
        String url = request.getUrl().toString();
        // A prefix match means the redirect has been reached. Returning true stops the web view
        // from loading it, while any other URL returns false and loads normally.
        if (url.startsWith(this.redirectPrefix)) {
            LoginFragmentHolder holder = this.holder;
            if(holder!=null){
                // Turning '#' into '?' lets a fragment-style result be read as a query:
                // prefix#code=abc becomes prefix?code=abc, which gives code "abc". A missing code
                // gives null, and that null is still passed to the listener.
                Uri uri = Uri.parse(url.replaceAll("#","?"));
                String code = uri.getQueryParameter("code");
                // The holder's fragment is cast to LoginFragment, so a holder carrying another
                // type throws ClassCastException here.
                PassportWebView$WebViewAuthListener listener = ((LoginFragment) holder.fragment).getAuthListener();
                if(listener!=null){
                    listener.onWebViewAuthCode(code);
                }
            }
            return true;
        }
        return false;
    }
}
