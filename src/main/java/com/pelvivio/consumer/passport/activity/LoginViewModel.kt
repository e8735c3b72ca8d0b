/*
 * Turns an auth code into a token. Each new authCode value restarts a coroutine-backed LiveData,
 * which calls exchangeToken on a new DefaultPassportRepo with the platform API key and emits the
 * token, possibly null, to observers of exchangeTokenResults.
 */
package com.pelvivio.consumer.passport.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.pelvivio.consumer.passport.Token
import com.pelvivio.consumer.passport.repo.DefaultPassportRepo
import app.platform.PlatformInfo

class LoginViewModel : ViewModel() {

    val authCode: MutableLiveData<String> = MutableLiveData()

    val exchangeTokenResults: LiveData<Token?> = authCode.switchMap { authCode ->
        liveData<Token?> {
            val platformInfo = PlatformInfo.getInstance()
            val passportRepo = DefaultPassportRepo()
            val token = passportRepo.exchangeToken(
                apiKey = platformInfo.apiKey,
                authCode = authCode
            )
            emit(token)
        }
    }

    fun setAuthCode(code: String) {
        // Repeating the current code skips a second exchange, but a code that is posted and not
        // yet applied is not caught by this check.
        if (code != authCode.value) {
            authCode.postValue(code)
        }
    }

    init {
        // The mapped LiveData is not kept.
        MutableLiveData<Boolean>().switchMap { result ->
            liveData {
                emit(result)
            }
        }
    }
}
