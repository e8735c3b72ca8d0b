package com.pelvivio.dblogger.network

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.pelvivio.dblogger.DbLogger

/**
 * Worker class to handle periodic uploading of logs to the server.
 */
class LogUploadWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        Log.i(TAG, "LogUploadWorker started. Attempting to process pending logs.")
        try {
            // When logging is disabled, this only logs an error and still reports success, so
            // WorkManager does not retry the run.
            if (!DbLogger.enabled) {
                Log.e(
                    "ActiveDbLog",
                    "ActiveDbLog has not been initialized. Call ActiveDbLog.configure(context).build() first in your Application class."
                )
            } else {
                // Processes all logs that are already marked as pending upload.
                DbLogger.logUploader
                    .uploadLogsToServer(
                        tags = null,
                        levels = null,
                        startTime = null,
                        endTime = null,
                        includePendingUpload = true
                    )
            }

            // uploadLogsToServer launches its own coroutine, so the actual upload
            // happens asynchronously after this worker returns.
            Log.i(TAG, "LogUploadWorker finished. Upload task enqueued for execution.")
            // Upload errors happen inside the launched coroutine and never reach this result, so
            // success means the upload was launched, not delivered.
            return Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "LogUploadWorker failed with exception: ${e.message}", e)
            // Returns failure() rather than retry(), so this run is not rescheduled with backoff.
            return Result.failure()
        }
    }

    companion object {
        const val TAG = "LogUploadWorker"
    }
}
