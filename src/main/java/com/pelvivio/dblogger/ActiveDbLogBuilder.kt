/*
 * Sets up the database logger once. Under a lock, it fills DbLogger's shared scope, repository,
 * storage configuration and uploader from this builder's fields, then marks logging enabled. It
 * then schedules a delayed, network-bound upload job and launches a background purge of entries
 * older than the retention window. Assign the fields before calling initialize, since it reads
 * them when it runs. A second call sees DbLogger.enabled already set and returns early, so later
 * field changes have no effect on the running logger.
 */
package com.pelvivio.dblogger

import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.pelvivio.aps.meetmobile.MeetMobileApplication
import com.pelvivio.dblogger.database.LogDatabase
import com.pelvivio.dblogger.network.LogUploadWorker
import com.pelvivio.dblogger.network.LogUploader
import com.pelvivio.dblogger.network.data.LogUploaderConfiguration
import com.pelvivio.logger.util.DeviceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logwriter.DbLogWriter
import model.StorageConfiguration
import java.util.concurrent.TimeUnit

/**
 * Where we assign values needed for builder.build at ActiveDbLog.configure
 */
class ActiveDbLogBuilder (val application: MeetMobileApplication){

    var apiKey: String? = null
    var appVersion: String? = null
    var appName: String? = null
    /**
     * Age limit for stored entries; with the default 7, the purge deletes entries stamped more
     * than 604,800,000 ms before now.
     */
    var retentionDays: Long = 7L
    /**
     * Copied into StorageConfiguration; ActiveDbLogger trims the table to this count after every
     * insert.
     */
    var maxLogCount: Int = 10000
    var uploadBatchSize: Int = 100
    /**
     * Matched case-insensitively by resolveBaseUrl; an unknown id falls back to its default URL.
     */
    var environment: String = "qa"

    fun initialize() {
        // The lock is this builder instance, so it serializes initialize calls made through the
        // same builder.
        synchronized(this) {
            if(DbLogger.enabled) {
                Log.w("ActiveDbLog", "ActiveDbLog is already initialized. Skipping re-initialization.")
                return
            }
            // Set up coroutine scope
            DbLogger.applicationScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
            // Set up Room database
            val appContext = application.applicationContext
            val db = LogDatabase.getInstance(appContext)
            val logDao = db.logDao()
            // All later inserts, trims and purges go through this writer's target DAO.
            DbLogger.logRepository = DbLogWriter().also { it.target = logDao }

            // Set up storage configuration
            DbLogger.configuration = StorageConfiguration(
                appName = appName,
                retentionDays = retentionDays,
                maxLogCount = maxLogCount
            )
            // Resolve baseUrl
            val baseUrl = ActiveDbLogger.resolveBaseUrl(application, environment)
            // Set up network configuration
            val networkConfig = LogUploaderConfiguration(
                deviceId = DeviceUtil.getDeviceId(appContext),
                appName = appName,
                serverUploadUrl = baseUrl,
                uploadBatchSize = uploadBatchSize,
                false
            )
            // Set up uploader
            DbLogger.logUploader = LogUploader(
                logRepository = DbLogger.logRepository,
                applicationScope = DbLogger.applicationScope,
                configuration = networkConfig
            )
            // Set before the isInitialized check below, which reads this flag, so the purge always
            // runs on first initialization.
            DbLogger.enabled = true

            // Schedule a one-time log upload and clean old logs
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Runs once, 15 seconds after enqueueing, and only while a network connection is
            // available.
            val uploadWork = OneTimeWorkRequestBuilder<LogUploadWorker>()
                .setInitialDelay(15000L, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .build()

            // REPLACE cancels any pending job under this name, so repeated scheduling keeps a
            // single upload job.
            WorkManager.getInstance(application)
                .enqueueUniqueWork("LogUploadWorker", ExistingWorkPolicy.REPLACE, uploadWork)

            if (ActiveDbLogger.isInitialized()) {
                // Try to clean old logs
                DbLogger.applicationScope.launch {
                    try {
                        // Example: at now = 1,000,000,000 ms with 7 retention days, the cutoff is
                        // 395,200,000 ms.
                        val cutoffTimestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(DbLogger.configuration.retentionDays)
                        DbLogger.logRepository.target.deleteOldLogs(cutoffTimestamp)
                    } catch (e: Exception) {
                        // A failed purge is only logged; initialization still completes.
                        Log.e("ActiveDbLog", "Failed to clean old logs by days: ${e.message}", e)
                    }
                }
            }

            Log.i("ActiveDbLog", "ActiveDbLog initialized successfully.")
        }
    }
}
