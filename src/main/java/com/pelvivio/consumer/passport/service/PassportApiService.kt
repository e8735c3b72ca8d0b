/*
 * Retrofit interface for passport tokens. Refresh, exchange and delete all use one path, so the
 * body type and HTTP method decide the action.
 */
package com.pelvivio.consumer.passport.service

import com.pelvivio.consumer.passport.Token

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.POST

interface PassportApiService {

    /**
     * A Call-returning variant of the refresh request for callers outside coroutines.
     */
    @POST("/rest/auth/v5/tokens")
    fun asyncRefreshToken(@Body tokenReq: RefreshTokenReq): Call<Token>

    @POST("/rest/auth/v5/tokens")
    suspend fun refreshToken(@Body tokenReq: RefreshTokenReq): Token

    @POST("/rest/auth/v5/tokens")
    suspend fun exchangeToken(@Body tokenReq: CreateTokenReq): Token

    @HTTP(method = "DELETE", path = "/rest/auth/v5/tokens", hasBody = true)
    suspend fun deleteToken(@Body tokenReq: RefreshTokenReq): Response<Void>

}
