/*
 * A contract for reaching a WebView provider through the support library's boundary interfaces;
 * every result is nullable, so callers must handle an absent object or feature list.
 */
package webview

import android.webkit.WebView
import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface

/** The WebView provider's entry points, as the support library's boundary interfaces. */
interface ProviderFactory {
    /**
     * Wraps one WebView, which may itself be passed as null.
     */
    fun createWebView(webView: WebView?): WebViewProviderBoundaryInterface?

    fun getStatics(): StaticsBoundaryInterface?

    fun getProfileStore(): ProfileStoreBoundaryInterface?

    fun getDropDataProvider(): DropDataContentProviderBoundaryInterface?

    fun supportedFeatures(): Array<String>?
}
