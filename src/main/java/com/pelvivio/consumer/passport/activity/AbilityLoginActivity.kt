/*
 * Base activity for a sign-in screen. It registers a result launcher, creates a single-thread
 * executor in onCreate and submits a start-up task to it. Tokens from LoginViewModel are routed to
 * the abstract onTokenReceived, and subclasses decide what a token or a cancellation means. The
 * executor is shut down in onStop and the auth service is disposed in onDestroy.
 */
package com.pelvivio.consumer.passport.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.emoji2.text.r_2
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.eventdetails.callbacks.CallbackDispatcher
import app.passport.PassportManager
import com.pelvivio.appauth.AuthService
import com.pelvivio.consumer.passport.Token
import config.LoginConfig
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class AbilityLoginActivity : AppCompatActivity() {
    /**
     * The launcher is registered in a property initializer because the result API requires
     * registration before the activity is STARTED.
     */
    val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 19) as ActivityResultCallback<ActivityResult>)
    var executor: ExecutorService? = null
    /**
     * This class never reads or sets the flag; FullLoginActivity uses it to decide whether to run
     * its start-up task.
     */
    var initialized = false

    var authService: AuthService? = null
    val loginViewModel: LoginViewModel by viewModels()
    val loginConfig = LoginConfig.DEFAULT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        executor = Executors.newSingleThreadExecutor()
        // Each token the view model publishes is forwarded to the subclass's onTokenReceived.
        loginViewModel.exchangeTokenResults.observe(this, CallbackObserver({ onTokenReceived(it) }, 0))
        executor?.submit(r_2(this, 7))
    }

    override fun onDestroy() {
        super.onDestroy()
        authService?.dispose()
    }

    override fun onStop() {
        super.onStop()
        // shutdownNow interrupts a start-up task that is still running. FullLoginActivity replaces
        // an executor that has been shut down.
        executor?.shutdownNow()
    }

    /**
     * The sign-in came back without a code: the web login exchanges its code itself, and the token
     * it got, if any, is in the passport session.
     */
    fun onAuthCodeFailed() {
        val token = PassportManager.getToken()
        // A token already in the session counts as success even without a code; otherwise the
        // attempt is treated as cancelled.
        if (token != null) onTokenReceived(token) else onLoginCancelled()
    }

    abstract fun onLoginCancelled()

    abstract fun onTokenReceived(token: Token?)

    companion object {
        const val DEFAULT_CODE = 0
    }
}
