package com.pelvivio.dblogger

import com.pelvivio.dblogger.network.LogUploader

/**
 * The state of the db logger as the billing code reads it: the same as [DbLogger].
 */
object DbLog {
    @JvmStatic
    val initialized: Boolean
        get() = DbLogger.enabled

    @JvmStatic
    val logUploader: LogUploader
        get() = DbLogger.logUploader
}
