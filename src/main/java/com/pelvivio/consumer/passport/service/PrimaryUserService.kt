/*
 * Fetches the logged-in user, with the caller supplying the full Authorization header value.
 */
package com.pelvivio.consumer.passport.service

import retrofit2.http.GET
import retrofit2.http.Header

interface PrimaryUserService {
    // get userprofile
    @GET("/api?action=getLoggedInUser")
    suspend fun loadUserProfile(@Header("Authorization") authHeader: String) : MobileResp<PrimaryUser>
}
