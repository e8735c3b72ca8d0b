/*
 * Body for exchangeToken: a client id plus the authorization code to trade.
 */
package com.pelvivio.consumer.passport.service

import androidx.annotation.Keep

@Keep
data class CreateTokenReq(val clientId: String, val authCode: String)
