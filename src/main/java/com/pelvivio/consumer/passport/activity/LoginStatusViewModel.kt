/*
 * Shares one boolean login outcome across the activity: LoginFragmentDialog posts true when a
 * token arrived and false when it did not.
 */
package com.pelvivio.consumer.passport.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

class LoginStatusViewModel : ViewModel() {

    val statusResult: MutableLiveData<Boolean> = MutableLiveData()

    init {
        // The mapped LiveData is not kept.
        statusResult.switchMap { result ->
            liveData {
                emit(result)
            }
        }
    }
}
