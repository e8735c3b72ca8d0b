/*
 * Holder for the typed payload nested inside MobileResp.results.
 */
package com.pelvivio.consumer.passport.service

import androidx.annotation.Keep

@Keep
data class MobileUserResults<T>(val mobileUser: T)
