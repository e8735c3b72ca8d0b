/*
 * Runs a web login whose outcome comes back as an activity result. onCreate reads the auth URL and
 * redirect URI from the intent and posts a WebLoginRunnable unless a fragment tagged
 * "PassportWebView.LoginFragment" already exists. WebAuthViewModel's page progress hides the
 * loading view, and each auth code it emits goes to loginViewModel.setAuthCode. When
 * loginViewModel.exchangeTokenResults emits, finishWithResult removes that fragment and finishes.
 */
package com.pelvivio.consumer.passport.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.pelvivio.aps.meetmobile.R
import com.pelvivio.passport2.webview.WebAuthViewModel

class WebAuthActivity : AppCompatActivity() {

    lateinit var loginViewModel: LoginViewModel

    private var progressComplete = false
    var frameLayout: View? = null
    var tokenLoadingView: View? = null
    var loadingText: TextView? = null

    /**
     * The result code is RESULT_OK on every path, including the close button and bad arguments, so
     * callers must read the AUTH_SUCCESS boolean extra to tell success from failure.
     */
    fun finishWithResult(success: Boolean) {
        supportFragmentManager.findFragmentByTag("PassportWebView.LoginFragment")?.let { fragment ->
            supportFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commit()
        }

        setResult(
            RESULT_OK,
            Intent()
                .putExtra("com.activenetwork.result.contract.extra.AUTH_SUCCESS", success)
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.passport_activity_web_auth)

        // ViewModelProvider scoped to this activity returns the same instances across
        // configuration changes, so the LiveData observed here survives rotation.
        loginViewModel =
            ViewModelProvider(this).get(LoginViewModel::class.java)

        val webAuthViewModel =
            ViewModelProvider(this).get(WebAuthViewModel::class.java).apply {
                // Hide the token loading view once the page has fully loaded
                webProgress.observe(this@WebAuthActivity, { progress ->
                    if (!progressComplete) {
                        tokenLoadingView?.let {
                            it.visibility = if (progress == 100) {
                                // progressComplete latches once progress reaches exactly 100, so a
                                // later page starting at, say, 10 never shows the loading view
                                // again.
                                progressComplete = true
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        }
                    }
                })
                // Every emission starts an exchange, null included.
                authCodeResults.observe(this@WebAuthActivity, { authCode ->
                    Handler(Looper.getMainLooper()).post {
                        // The exchange is posted to the main looper rather than run inside the
                        // observer callback. A missing code is exchanged as an empty one, which fails.
                        this@WebAuthActivity.loginViewModel.setAuthCode(authCode ?: "")
                    }
                })
            }

        // Closing by hand reports failure.
        findViewById<View>(R.id.close)
            .setOnClickListener { finishWithResult(false) }

        frameLayout = findViewById(R.id.frame_layout)
        tokenLoadingView = findViewById(R.id.token_loading)
        loadingText = findViewById(R.id.text_loading)

        val authUrl = intent.getStringExtra("com.activenetwork.result.contract.extra.authUrl")
        val redirectUri = intent.getStringExtra("com.activenetwork.result.contract.extra.redirectUri")
        // Both flags default to false when the extra is absent.
        val enablePost = intent.getBooleanExtra("com.activenetwork.result.contract.extra.enablePost", false)
        val handleSslError = intent.getBooleanExtra("com.activenetwork.result.contract.extra.handleSslError", false)
        // An empty or missing URL or redirect URI ends the activity at once with a failed result,
        // and no web login is posted.
        if (authUrl.isNullOrEmpty() || redirectUri.isNullOrEmpty()) {
            Log.e(WebAuthActivity::class.java.simpleName, "Null arguments to process passport in WebView.")
            finishWithResult(false)
        } else {
            // Any non-null token counts as success and null as failure; either way the activity
            // finishes.
            loginViewModel.exchangeTokenResults.observe(this@WebAuthActivity) { token ->
                finishWithResult(token != null)
            }
            // Skipping the post when the tagged fragment exists avoids posting a second login, as
            // when a recreated activity gets its fragments restored.
            if (supportFragmentManager.findFragmentByTag("PassportWebView.LoginFragment") == null) {
                Handler(Looper.getMainLooper())
                    .post(WebLoginRunnable(this@WebAuthActivity, authUrl, enablePost, redirectUri, handleSslError))
            }
        }
    }

    companion object {
        const val INIT_CODE = 0x0000
    }

}
