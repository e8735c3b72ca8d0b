package com.pelvivio.dblogger.network

import com.pelvivio.dblogger.network.data.UploadRequest
import com.pelvivio.dblogger.network.data.UploadResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Interface defining the API endpoints for log management.
 */
interface LogApiService {

    /**
     * Uploads a batch of logs to the server.
     *
     * @param uploadRequest The upload request containing the logs
     * @return Response with upload status
     */
    @POST("/rest/common/uploadLogTrackRecords")
    suspend fun uploadLogs(@Body uploadRequest: UploadRequest): Response<UploadResponse>

}
