/*
 * Fragment version of the sign-in base: it registers a result launcher, creates a single-thread
 * executor in onCreate and submits a start-up task. It listens for tokens on a LoginViewModel
 * shared with the host activity and forwards them to the subclass. The executor is shut down in
 * onStop and the auth service is disposed in onDestroy.
 */
package com.pelvivio.consumer.passport.activity

import android.os.Bundle
import androidx.emoji2.text.r_2
import androidx.fragment.app.Fragment
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.passport.PassportManager
import androidx.lifecycle.ViewModelProvider
import app.eventdetails.callbacks.CallbackDispatcher
import com.pelvivio.appauth.AuthService
import com.pelvivio.consumer.passport.Token
import config.LoginConfig
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class AbilityLoginFragment : Fragment() {
    var executor: ExecutorService? = null

    /**
     * The launcher is registered in a property initializer because the result API requires
     * registration before the fragment is created.
     */
    val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 20) as ActivityResultCallback<ActivityResult>)

    var authService: AuthService? = null
    /**
     * Scoped to the host activity, so the fragment and the activity share one LoginViewModel. It
     * is lazy because requireActivity throws before the fragment is attached.
     */
    val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }
    val loginConfig = LoginConfig.DEFAULT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        executor = Executors.newSingleThreadExecutor()
        // The fragment itself, not its view, is the lifecycle owner, so tokens keep arriving until
        // the fragment is destroyed.
        loginViewModel.exchangeTokenResults.observe(this, CallbackObserver({ onTokenReceived(it) }, 1))
        executor?.submit(r_2(this, 9))
    }

    override fun onDestroy() {
        super.onDestroy()
        authService?.dispose()
    }

    override fun onStop() {
        super.onStop()
        // shutdownNow interrupts a start-up task that is still running.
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
}
