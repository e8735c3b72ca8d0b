/*
 * Holds one upload of log entries together with the app name and device id they came from.
 */
package com.pelvivio.dblogger.network.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadRequest(
        @Json(name = "appName") val appName: String?,
        @Json(name = "deviceId") val deviceId: String?,
        @Json(name = "logs") val logs: List<LogInfo>
)
