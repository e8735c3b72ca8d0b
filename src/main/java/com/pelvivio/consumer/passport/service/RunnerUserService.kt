/*
 * Declares a Retrofit POST that sends an AppReq body with an Authorization header and returns a
 * possibly null MobileUser response.
 */
package com.pelvivio.consumer.passport.service

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface RunnerUserService {
    @POST("/fitness/getLoggedInUser")
    suspend fun loadUserProfile(@Body req: AppReq, @Header("Authorization") authorization: String) : MobileResp<MobileUser>?

}
