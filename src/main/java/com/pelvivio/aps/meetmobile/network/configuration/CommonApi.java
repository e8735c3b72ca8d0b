/*
 * Declares one Retrofit call that POSTs a caller-built request body to the version-upgrade check
 * and yields UpgradeResults.
 */
package com.pelvivio.aps.meetmobile.network.configuration;

import com.pelvivio.aps.meetmobile.network.configuration.results.UpgradeResults;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CommonApi {
    @POST("/rest/common/checkVersionUpgrade")
    Call<UpgradeResults> checkVersionUpgrade(@Body RequestBody requestBody);
}
