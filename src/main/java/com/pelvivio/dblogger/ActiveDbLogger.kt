/*
 * Routes app log calls into the shared DbLogger state that ActiveDbLogBuilder sets up. Each public
 * level method checks DbLogger.enabled first and drops the message while logging is off. Otherwise
 * writeLog captures the time, thread and calling frame. Then, on the IO scope, it inserts the
 * entry, echoes it to logcat and launches a trim to the configured maximum count. resolveBaseUrl
 * maps an environment id to an upload URL using two paired resource arrays.
 */
package com.pelvivio.dblogger

import android.util.Log
import com.pelvivio.aps.meetmobile.MeetMobileApplication
import com.pelvivio.aps.meetmobile.R
import kotlinx.coroutines.launch
import logmodel.LogEntry

object ActiveDbLogger {
    internal fun resolveBaseUrl(application: MeetMobileApplication, environment: String): String {
        val keys = application.resources.getStringArray(R.array.environments_id)
        val values = application.resources.getStringArray(R.array.environments_url)
        for (i in keys.indices) {
            // Ids match whatever their case (the builder's environment is matched
            // case-insensitively). The two arrays are paired by index and must stay aligned.
            if (keys[i].equals(environment, ignoreCase = true)) {
                return values[i]
            }
        }
        // Returned when no id matches, including when the id array is empty.
        return "https://logs-qa.example" // Fallback URL if no match is found
    }

    @JvmStatic
    fun logDebug(tag: String?, message: String) {
        // Messages sent before initialization are discarded, not queued.
        if (!isInitialized()) return
        writeLog(Log.DEBUG, tag, message)
    }

    @JvmStatic
    fun logInfo(tag: String?, message: String) {
        if (!isInitialized()) return
        writeLog(Log.INFO, tag, message)
    }

    @JvmStatic
    fun logWarn(tag: String?, message: String) {
        if (!isInitialized()) return
        writeLog(Log.WARN, tag, message)
    }

    @JvmStatic
    fun logError(tag: String?, message: String) {
        if (!isInitialized()) return
        writeLog(Log.ERROR, tag, message)
    }

    /**
     * Writes an error to logcat on every call while disabled, so each dropped message also
     * produces this line.
     */
    fun isInitialized(): Boolean {
        if (!DbLogger.enabled) {
            Log.e(
                "ActiveDbLog",
                "ActiveDbLog has not been initialized. Call ActiveDbLog.configure(context).build() first in your Application class.")
            return false
        }
        return true
    }

    private fun writeLog(
        level: Int,
        tag: String?,
        message: String
    ) {
        // Timestamp, thread name and stack are read here on the caller's thread; inside the
        // coroutine they would describe the IO worker instead.
        val timestamp = System.currentTimeMillis()
        val threadName = Thread.currentThread().name
        val appName = DbLogger.configuration.appName

        val debugMethodTag = "com.pelvivio.dblogger"
        val stack = Thread.currentThread().stackTrace

        // Takes the first frame outside com.pelvivio.dblogger, past the frames of getStackTrace
        // itself. If no frame qualifies, the file, line and function stay null.
        val caller = stack
            .firstOrNull { !it.className.startsWith(debugMethodTag) && it.className != Thread::class.java.name
                    && it.className != "dalvik.system.VMStack" }

        val fileName = caller?.fileName
        val lineNumber = caller?.lineNumber
        val functionName = caller?.methodName

        val log = LogEntry(
            timestamp = timestamp,
            level = level,
            tag = tag,
            message = message,
            file = fileName,
            line = lineNumber,
            method = functionName,
            thread = threadName
        )
        // Write to local database
        DbLogger.applicationScope.launch {
            try {
                // The insert runs first, so the logcat echo and the trim happen only when it
                // succeeds.
                DbLogger.logRepository.target.insert(log)
                // Write to logcat
                when (level) {
                    Log.DEBUG -> Log.d(tag, message)
                    Log.INFO -> Log.i(tag, message)
                    Log.WARN -> Log.w(tag, message)
                    Log.ERROR -> Log.e(tag, message)
                    Log.ASSERT -> Log.wtf(tag, message)
                    else -> {}
                }
                // Trim logs if over the limit
                DbLogger.applicationScope.launch {
                    try {
                        val maxCount = DbLogger.configuration.maxLogCount
                        DbLogger.logRepository.target.trimToMaxCount(maxCount)
                    } catch (e: Exception) {
                        Log.e("ActiveDbLog", "Failed to enforce max log count: ${e.message}", e)
                    }
                }
            }
            catch(e: Exception){
                // On a failed insert the entry is lost, and the message never reaches logcat; only
                // this error line does.
                Log.e("ActiveDbLog", "Failed to insert log into database: ${e.message}", e)
            }
        }
    }
}
