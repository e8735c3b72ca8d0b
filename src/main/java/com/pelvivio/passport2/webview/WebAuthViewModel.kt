package com.pelvivio.passport2.webview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

/**
 * Holds the web authentication state: page load progress, the received auth code and WebView errors.
 */
class WebAuthViewModel : ViewModel() {

    val webProgressSource = MutableLiveData<Int>()
    /**
     * Each new progress value is re-emitted through a fresh liveData block, so observers that
     * subscribe later receive only the latest value.
     */
    val webProgress: LiveData<Int> = webProgressSource.switchMap { progress ->
        liveData { emit(progress) }
    }

    val authCodeSource = MutableLiveData<String?>()
    /**
     * A null code is passed on like any other value.
     */
    val authCodeResults: LiveData<String?> = authCodeSource.switchMap { authCode ->
        liveData { emit(authCode) }
    }

    val webViewErrorSource = MutableLiveData<WebViewError>()

    init {
        // The mapped error LiveData is built but not kept.
        webViewErrorSource.switchMap { error ->
            liveData { emit(error) }
        }
    }
}
