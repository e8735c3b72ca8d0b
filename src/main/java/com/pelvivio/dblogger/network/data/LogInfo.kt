/*
 * Holds one log entry as four strings, each serialized by Moshi under a JSON key of the same name.
 */
package com.pelvivio.dblogger.network.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogInfo(
    @Json(name = "logLevel")
    val logLevel: String,

    @Json(name = "logMessage")
    val logMessage: String,

    @Json(name = "logComponent")
    val logComponent: String,

    @Json(name = "logTime")
    val logTime: String
)
