/*
 * Request body naming the calling app and its API version.
 */
package com.pelvivio.consumer.passport.service

import androidx.annotation.Keep

@Keep
internal data class AppReq(val appName : String, val apiVersion : Int)
