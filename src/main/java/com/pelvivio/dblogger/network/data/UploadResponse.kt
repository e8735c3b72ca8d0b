/*
 * Holds the server's reply to an upload: success flag, error text and code, and a config-disabled
 * flag.
 */
package com.pelvivio.dblogger.network.data

import com.squareup.moshi.Json

data class UploadResponse(
        @Json(name = "success") val success: Boolean,
        @Json(name = "errorString") val errorString: String,
        @Json(name = "errorCode") val errorCode: Int,
        @Json(name = "configDisabled") val configDisabled: Boolean
)
