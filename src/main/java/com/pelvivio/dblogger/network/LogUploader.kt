package com.pelvivio.dblogger.network

import android.util.Log
import app.delegate.DelegatingHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Uploads run on applicationScope, so callers return before any batch is sent and never see upload
 * errors.
 */
internal class LogUploader(
    private val logRepository: DelegatingHandler,
    private val applicationScope: CoroutineScope,
    private val configuration: UploadConfiguration
) {
    private val TAG = "LogUploader"

    /**
     * Uploads logs to the remote server.
     *
     * This method prepares batches of logs matching the provided criteria and sends them
     * to the server until a batch smaller than the configured batch size is sent.
     *
     * @param tags An optional list of log tags to filter by.
     * @param levels An optional list of log levels (priorities) to filter by.
     * @param startTime An optional start date/time to filter logs from.
     * @param endTime An optional end date/time to filter logs up to.
     * @param includePendingUpload If false, eligible logs are first marked for upload before
     *                             the batches are prepared.
     */
    fun uploadLogsToServer(
        tags: List<String>?,
        levels: List<Int>?,
        startTime: Date?,
        endTime: Date?,
        includePendingUpload: Boolean
    ) {
        applicationScope.launch {
            try {
                if (!includePendingUpload) {
                    markEligibleLogsForUpload(tags, levels, startTime, endTime, configuration.uploadBatchSize)
                }

                var totalLogsSent = 0
                // A full batch means more logs may remain. With uploadBatchSize 100 and 250
                // matching logs, batches of 100, 100 and 50 are sent. With exactly 200, a third,
                // empty batch ends the loop at the isEmpty check.
                do {
                    val (logsToUpload, uploadRequest) = prepareLogUploadBatch(
                        tags, levels, startTime, endTime, includePendingUpload, configuration.uploadBatchSize
                    )

                    if (logsToUpload.isEmpty()) break

                    // Checked for every batch. A missing client throws, the catch below handles
                    // it, and the whole upload ends.
                    val apiService = LogApiClient.logApiService
                        ?: throw IllegalStateException("RetrofitClient must be configured with a base URL using RetrofitClient.configure(url) before accessing logApiService.")
                    val response = apiService.uploadLogs(uploadRequest)
                    val body = response.body()
                    // Both a 2xx status and success == true in the body are required, and a null
                    // body counts as a failure.
                    if (response.isSuccessful && body?.success == true) {
                        totalLogsSent += logsToUpload.size
                        Log.i(
                            TAG, "Successfully uploaded ${logsToUpload.size} filtered logs. " +
                                    "Total uploaded: $totalLogsSent"
                        )
                        val uploadedLogIds = logsToUpload.map { it.id }

                        if (configuration.deleteLogsAfterUpload) {
                            // Uploaded logs are removed from the database.
                            logRepository.deleteLogs(uploadedLogIds)
                        } else {
                            // Uploaded logs are kept and only flagged as uploaded.
                            logRepository.markPendingUpload(uploadedLogIds, false) // Ensure not marked as pending
                            logRepository.markUploaded(uploadedLogIds) // Mark as successfully uploaded
                        }
                    } else {
                        Log.e(
                            TAG, "Failed to upload filtered logs. Response code: ${response.code()}, " +
                                    "Error: ${response.errorBody()?.string()}"
                        )
                        // The logs in the failed batch are left unchanged, and no later batch is
                        // tried in this call.
                        break
                    }
                } while (logsToUpload.size >= configuration.uploadBatchSize)

                Log.i(TAG, "Filtered log upload process completed. Total logs sent: $totalLogsSent")

            } catch (e: Exception) {
                Log.e(TAG, "Error during filtered log upload: ${e.message}", e)
            }
        }
    }


}
