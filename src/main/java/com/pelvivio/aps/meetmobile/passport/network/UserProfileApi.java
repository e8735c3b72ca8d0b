/*
 * Retrofit endpoints for the current user: fetch the user wrapped in a Result, and create (POST)
 * or update (PUT) a Profile at the same path, each returning a Profile in a Result.
 */
package com.pelvivio.aps.meetmobile.passport.network;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.passport.data.Profile;
import com.pelvivio.aps.meetmobile.passport.data.UserProfileResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface UserProfileApi {

    @GET("/rest/v4/mmo/users")
    Call<Result<UserProfileResponse>> getUser();

    @PUT("/rest/v4/mmo/users/profiles")
    Call<Result<Profile>> updateProfile(@Body Profile profile);

    @POST("/rest/v4/mmo/users/profiles")
    Call<Result<Profile>> createProfile(@Body Profile profile);
}
