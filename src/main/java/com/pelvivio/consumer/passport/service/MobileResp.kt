/*
 * Generic API envelope holding a success flag, error text and nullable typed results.
 */
package com.pelvivio.consumer.passport.service

import androidx.annotation.Keep

@Keep
data class MobileResp<T>(val errorString : String, val success : Boolean, val results : MobileUserResults<T>?)
