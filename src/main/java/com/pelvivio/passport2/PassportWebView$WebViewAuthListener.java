package com.pelvivio.passport2;

import java.io.Serializable;

/**
 * A listener to listen the auth code from the web view.
 */
public interface PassportWebView$WebViewAuthListener extends Serializable {
    void onWebViewAuthCode(String authCode);
}
