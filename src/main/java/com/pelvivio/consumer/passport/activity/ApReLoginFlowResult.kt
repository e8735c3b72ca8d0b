package com.pelvivio.consumer.passport.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.pelvivio.appauth.AuthService
import config.LoginConfig

/** How a sign-in started from the login dialog ended: with the code the login page returned. */
sealed class ApReLoginFlowResult {
    data class OnSuccess(val authcode: String) : ApReLoginFlowResult()

    /** Starts the sign-in service's login and reads the code it returns; null when there is none. */
    class Contract : ActivityResultContract<Unit, ApReLoginFlowResult?>() {
        override fun createIntent(context: Context, input: Unit): Intent =
            AuthService(context, LoginConfig.DEFAULT).getLoginIntent()

        override fun parseResult(resultCode: Int, intent: Intent?): ApReLoginFlowResult? {
            val code = intent?.getStringExtra("code")
            return if (resultCode == Activity.RESULT_OK && !code.isNullOrEmpty()) OnSuccess(code) else null
        }
    }
}
