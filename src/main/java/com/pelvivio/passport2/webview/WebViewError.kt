/*
 * Carries one WebView load failure: failing URL, error code and optional message.
 */
package com.pelvivio.passport2.webview

data class WebViewError(
        val failingUrl: String,
        val errCode: Int,
        val errMsg: String?) {

    /**
     * A null errMsg prints as the text "null".
     */
    override fun toString(): String =
            "WebViewError(failingUrl=$failingUrl, errCode=$errCode, errMsg=$errMsg)"
}
