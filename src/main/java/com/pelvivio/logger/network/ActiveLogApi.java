package com.pelvivio.logger.network;

import com.pelvivio.logger.network.data.ConfigResult;
import com.pelvivio.logger.network.data.LogInfo;
import com.pelvivio.logger.network.data.Response;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The log server: the upload switch and minimum level for a device, and the log upload.
 */
public interface ActiveLogApi {

    @GET("rest/common/getLogConfig")
    Single<Response<ConfigResult>> getLogConfig(@Query("deviceId") String deviceId, @Query("appName") String appName);

    @POST("rest/common/uploadLogTrackRecords")
    Single<Response> uploadLog(@Body LogInfo logInfo);
}
