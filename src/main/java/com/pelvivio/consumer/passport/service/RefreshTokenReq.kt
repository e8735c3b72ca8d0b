/*
 * Pairs a client id with a refresh token; @Keep stops shrinkers stripping it.
 */
package com.pelvivio.consumer.passport.service

import androidx.annotation.Keep

@Keep
data class RefreshTokenReq(val clientId: String, val refreshToken: String)
