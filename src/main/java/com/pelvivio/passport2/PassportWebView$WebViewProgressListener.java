package com.pelvivio.passport2;

import java.io.Serializable;

/**
 * A listener to listen the progress of the page loading and the error during loading.
 */
public interface PassportWebView$WebViewProgressListener extends Serializable {
    int ERROR_CODE_UNKNOWN = -1;
    int ERROR_CODE_NETWORK_UNAVAILABLE = -2;
    int ERROR_CODE_SSL_UNKNOWN = -100;

    void onWebViewProgress(int progress);

    void onWebViewReceivedError(String failedUrl, int errorCode,
                                String description);
}
