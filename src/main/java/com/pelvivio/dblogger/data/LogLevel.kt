package com.pelvivio.dblogger.data

import android.util.Log

/**
 * The level names the log server takes, by android.util.Log priority.
 */
enum class LogLevel(val androidLogLevel: Int) {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARNING(Log.WARN),
    ERROR(Log.ERROR),
    ASSERT(Log.ASSERT)
}
