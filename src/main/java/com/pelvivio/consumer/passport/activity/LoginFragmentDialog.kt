/*
 * Shows a full-screen dialog that starts an external login flow shortly after it first appears,
 * and turns the returned auth code into a token through the activity-scoped LoginViewModel.
 * onStart posts the launch, the result callback hands the code to setAuthCode, and the token
 * observer set up in onCreate dismisses the dialog and posts whether a token was obtained to
 * LoginStatusViewModel.
 */
package com.pelvivio.consumer.passport.activity

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.pelvivio.aps.meetmobile.R
import com.pelvivio.consumer.passport.Token

class LoginFragmentDialog : DialogFragment() {

    val loginViewModelProvider: LoginViewModel by activityViewModels()
    val statusViewModelProvider: LoginStatusViewModel by activityViewModels()

    private val loginResultLauncher = registerForActivityResult(ApReLoginFlowResult.Contract()) { loginFlowResult: ApReLoginFlowResult? ->
        if (loginFlowResult is ApReLoginFlowResult.OnSuccess) {
            // Exchange the returned auth code for a token.
            loginViewModelProvider.setAuthCode(loginFlowResult.authcode)
        }
        // Only a null result closes the dialog here; after OnSuccess it stays open until the token
        // observer fires.
        if (loginFlowResult == null) dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Close the dialog and report whether a token was obtained.
        loginViewModelProvider.exchangeTokenResults.observe(this, CallbackObserver<Token?> {
            dismiss()
            // A null token posts false, any other token posts true.
            statusViewModelProvider.statusResult.postValue(it != null)
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.passport_dialog_login, container, false)
        view.setOnClickListener(EmptyClickListener())
        return view
    }

    var startPosted = false
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun onStart() {
        super.onStart()
        // Go fullscreen, then launch the login flow once, shortly afterwards.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // onStart runs again after the launched flow returns, so this flag keeps the flow from
        // launching a second time.
        if (!startPosted) {
            mainHandler.postDelayed({
                loginResultLauncher.launch(Unit)
            }, 140L)
            startPosted = true
        }
    }
}
