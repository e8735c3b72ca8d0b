/*
 * Concrete login screen that finishes with RESULT_OK when a non-null token arrives, and with
 * RESULT_FIRST_USER on cancellation or a null token. onCreate picks the layout and replaces a
 * shut-down executor. It runs its start-up task when initialized is unset and finishes otherwise.
 */
package com.pelvivio.consumer.passport.activity

import android.os.Bundle
import androidx.emoji2.text.r_2
import com.pelvivio.aps.meetmobile.R
import com.pelvivio.consumer.passport.Token
import java.util.Objects
import java.util.concurrent.Executors

class FullLoginActivity : AbilityLoginActivity() {

    override fun onLoginCancelled() {
        setResult(RESULT_FIRST_USER)
        finish()
    }

    override fun onTokenReceived(token: Token?) {
        setResult(
            if (token == null) RESULT_FIRST_USER else RESULT_OK
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing layout extra defaults to 0, which falls back to passport_activity_login; any
        // other value is used as the layout id.
        setContentView((intent.getIntExtra(
            "layout",
            0
        )).let { if (it == 0) R.layout.passport_activity_login else it })
        Objects.toString(intent)
        executor?.let {
            // Submitting to a shut-down executor is rejected, so a fresh one is created first.
            if (it.isShutdown) {
                executor = Executors.newSingleThreadExecutor()
            }
        }
        if (!initialized) {
            executor?.submit(r_2(this, 8))
            initialized = true
        } else {
            finish()
        }
    }

}
