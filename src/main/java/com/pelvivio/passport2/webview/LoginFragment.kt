/*
 * Hosts a WebView that loads a login page and passes its progress, load errors and resulting auth
 * code to a WebAuthViewModel shared with the activity. onCreate obtains the view model, and
 * onViewCreated reads the arguments, wires listeners and clients into the WebView and then calls
 * loadPage. loadPage therefore depends on the views and listeners already being set up. Load
 * errors are routed by code to an error view in the layout, whose reload button gets a
 * LoginClickListener for the failed URL. onDestroyView unregisters the layout listener and
 * destroys the WebView.
 */
package com.pelvivio.passport2.webview

import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.t_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.task.LoginFragmentHolder
import com.pelvivio.aps.meetmobile.R
import com.pelvivio.passport2.`PassportWebView$WebViewAuthListener`
import com.pelvivio.passport2.`PassportWebView$WebViewProgressListener`
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.Locale

/**
 * A fragment hosting the WebView to login.
 */
open class LoginFragment : Fragment() {
  var retryCount: Int = 0
  /**
   * Taken from the activity's ViewModelProvider, so every fragment of that activity shares the
   * same LiveData sources.
   */
  lateinit var viewModel: WebAuthViewModel
  var loginUrl: String? = null
  /**
   * When true, loadPage sends a URL's query string as a POST body instead of doing a GET.
   */
  var postEnabled = false
  var webView: WebView? = null
  lateinit var errorView: View
  /**
   * Also handed to PassportWebViewClient, and loadPage calls it with 1 to mark the start of a
   * load.
   */
  var progressListener: `PassportWebView$WebViewProgressListener`? = null
  var authListener: `PassportWebView$WebViewAuthListener`? = null
  var layoutListener: t_2? = null

  /**
   * Fills the resource's format slot with formatted and bolds the first place that text occurs in
   * the result. For example, a template "Cannot open %s" with "host" yields "Cannot open host"
   * with "host" bold. If the template already contains that text earlier, that earlier occurrence
   * is the one bolded.
   */
  fun formatHighlighted(id: Int, formatted: String): SpannableStringBuilder {
    val format = Locale.US
    val msg = String.format(format, getString(id), formatted)
    val start = msg.indexOf(formatted)
    val end = start + formatted.length
    val str = SpannableStringBuilder(msg)
    str.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return str
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel = ViewModelProvider(requireActivity()).get(WebAuthViewModel::class.java)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
      = inflater.inflate(R.layout.fragment_webview_login, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val args = arguments
    loginUrl = "https://passport-login.example"
    val useCache: Boolean
    val redirectUri: String?
    if (args != null) {
      loginUrl = args.getString("web_view.url")
      postEnabled = args.getBoolean("web_view.enable_post")
      useCache = args.getBoolean("web_view.use_cache")
      redirectUri = args.getString("web_view.redirect_uri")
    } else {
      postEnabled = false
      useCache = true
      redirectUri = null
    }
    // postValue lets these WebView callbacks publish to LiveData from any thread.
    progressListener = object : `PassportWebView$WebViewProgressListener` {
      override fun onWebViewProgress(progress: Int) {
        viewModel.webProgressSource.postValue(progress)
      }

      override fun onWebViewReceivedError(url: String, errorCode: Int, error: String?) {
        // Codes 0..5 and -100 are certificate problems, -16..-1 are WebViewClient load errors.
        if ((errorCode >= 0 && errorCode <= 5) || -100 == errorCode) {
          showSslError(url, errorCode)
        } else if (errorCode <= -1 && errorCode >= -16) {
          showNetworkError(url, errorCode, error)
        }
        // The error is posted for every code, including codes that show no error view.
        viewModel.webViewErrorSource.postValue(WebViewError(url, errorCode, error))
      }
    }
    authListener = object : `PassportWebView$WebViewAuthListener` {
      override fun onWebViewAuthCode(authCode: String) {
        viewModel.authCodeSource.postValue(authCode)
      }
    }
    val webView = view.findViewById<WebView>(R.id.web_view)
    errorView = view.findViewById(R.id.error_view)
    this.webView = webView
    // Color 0 makes the WebView background fully transparent.
    webView.setBackgroundColor(0)
    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

    val context = requireContext()
    // An explicit redirect argument wins. Otherwise the appAuthRedirectScheme manifest meta-data
    // is used, and when that is missing or the lookup fails the value is null, which is only
    // logged.
    val finalRedirect = if (redirectUri != null) {
      redirectUri
    } else {
      try {
        context.packageManager.getApplicationInfo(context.packageName,
            PackageManager.GET_META_DATA).metaData?.getString("appAuthRedirectScheme")
      } catch (e: PackageManager.NameNotFoundException) {
        Log.e("c", "PackageManager.NameNotFoundException", e)
        null
      }
    }
    if (finalRedirect == null) {
      Log.e(LoginFragment::class.java.simpleName,
          "Cannot find redirectUri from both appAuthRedirectScheme and parameters.")
    }

    // handle_sslError is false when the key is absent or there are no arguments.
    val webViewClient = PassportWebViewClient(finalRedirect,
        arguments?.getBoolean("web_view.handle_sslError", false) ?: false, context,
        LoginFragmentHolder(this, 17)
    ).apply {
      progressListener = this@LoginFragment.progressListener
    }
    webView.webViewClient = webViewClient
    webView.webChromeClient = PassportWebChromeClient(this)
    // JavaScript and DOM storage are enabled and zoom gestures work with the on-screen controls
    // hidden. Caching is switched off only when useCache is false.
    webView.settings.apply {
      javaScriptEnabled = true
      setSupportZoom(true)
      builtInZoomControls = true
      displayZoomControls = false
      domStorageEnabled = true
      if (!useCache) {
        cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE
      }
    }

    // Kept in a field so that onDestroyView can remove the same instance it added here.
    layoutListener = t_2(this, 4)
    view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    loadPage(loginUrl)
  }

  override fun onDestroyView() {
    // Runs only while the fragment still has a view. removeAllViews detaches the WebView from the
    // hierarchy before it is destroyed.
    view?.apply {
      viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
      (this as ViewGroup).removeAllViews()
      if (webView != null) {
        // Destroys the detached WebView, then drops the reference so the fragment does not hold
        // it beyond its view.
        webView?.destroy()
        webView = null
      }
    }
    super.onDestroyView()
  }

  /**
   * Hides the error view and reports progress 1 before loading. In POST mode the query of reUrl
   * becomes a UTF-8 body sent to the full reUrl; for example, a URL ending in ?a=1&b=2 posts the
   * bytes of a=1&b=2. A malformed URL, or one with no query, falls back to GET. Needs webView to
   * be set, so it is only valid between onViewCreated and onDestroyView.
   */
  fun loadPage(reUrl: String?) {
    errorView.visibility = View.GONE
    progressListener?.onWebViewProgress(1)
    Log.i(LoginFragment::class.java.simpleName,
        "${if (postEnabled) "POST" else "GET"} to reload: $reUrl")
    if (postEnabled) {
      val reloadUrl = try {
        URL(reUrl)
      } catch (e: MalformedURLException) {
        Log.e(LoginFragment::class.java.simpleName, "MalformedURLException", e)
        null
      }
      val postArgs = reloadUrl?.query
      if (postArgs != null) {
        webView!!.postUrl(reUrl, postArgs.toByteArray(StandardCharsets.UTF_8))
      } else {
        webView!!.loadUrl(reUrl)
      }
    } else {
      webView!!.loadUrl(reUrl)
    }
  }

  /**
   * Blanks the WebView, then shows the error view with the failing host in bold. The host falls
   * back to the raw url if parsing throws, and to an empty string if the url has no host. The
   * reload button retries this url.
   */
  private fun showSslError(url: String, errorCode: Int) {
    Log.e(LoginFragment::class.java.simpleName, "showSslError")
    webView?.loadUrl("about:blank")
    val host = try {
      Uri.parse(url).host
    } catch (e: Exception) {
      Log.e(LoginFragment::class.java.simpleName, "showSslError", e)
      url
    }
    val errorUrl = host ?: ""
    errorView.visibility = View.VISIBLE
    val errTitle = errorView.findViewById<TextView>(R.id.err_title)
    val errMsg = errorView.findViewById<TextView>(R.id.err_message)
    val errCode = errorView.findViewById<TextView>(R.id.err_code)
    errTitle.text = getString(R.string.ssl_cert_authority_invalid_title)
    errMsg.text = formatHighlighted(R.string.ssl_cert_authority_invalid, errorUrl)
    errCode.setText(R.string.ssl_cert_authority_invalid_code)
    errorView.findViewById<View>(R.id.reload).setOnClickListener(
            LoginClickListener(this, url, 1))
  }

  /**
   * Acts only when the failed URL is the page the WebView currently shows; an error for any other
   * URL returns without touching the view.
   */
  private fun showNetworkError(url: String, errorCode: Int, error: String?) {
    Log.e(LoginFragment::class.java.simpleName, "showNetworkError: $errorCode")
    val currUrl = webView?.url
    if (currUrl != null && url == currUrl) {
      webView?.loadUrl("about:blank")
    } else {
      return
    }
    val host = try {
      Uri.parse(url).host
    } catch (e: Exception) {
      Log.e(LoginFragment::class.java.simpleName, "showSslError", e)
      url
    }
    val errorUrl = host ?: ""
    errorView.visibility = View.VISIBLE
    val errTitle = errorView.findViewById<TextView>(R.id.err_title)
    val errMsg = errorView.findViewById<TextView>(R.id.err_message)
    val errCode = errorView.findViewById<TextView>(R.id.err_code)
    // A host lookup failure gets the no-internet title, and every other network code gets the
    // generic cannot-open title.
    errTitle.text = if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
      getString(R.string.web_page_no_internet_title)
    } else {
      getString(R.string.web_page_cannot_open_title)
    }
    errMsg.text = formatHighlighted(R.string.web_page_cannot_open, errorUrl)
    // The WebView's own error description is shown as the code text when present, and the fixed
    // code string otherwise.
    if (error != null) {
      errCode.text = error
    } else {
      errCode.setText(R.string.web_page_cannot_open_code)
    }
    errorView.findViewById<View>(R.id.reload).setOnClickListener(
        LoginClickListener(this, url, 0))
  }
}
