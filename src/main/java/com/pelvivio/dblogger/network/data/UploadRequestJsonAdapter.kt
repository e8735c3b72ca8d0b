/*
 * Converts UploadRequest to and from JSON for Moshi. Reading matches each key against a fixed
 * option table, and the index selectName returns picks which local is filled. One nullable string
 * adapter serves both appName and deviceId, and a list adapter built for List<LogInfo> handles
 * logs. Unknown keys are skipped, and logs must be present and non-null or reading throws. Writing
 * always emits the three names in the same order.
 */
package com.pelvivio.dblogger.network.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UploadRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UploadRequest>() {
  /**
   * The order here matters, because selectName returns 0, 1 or 2 by position and the when branches
   * in fromJson rely on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appName", "deviceId", "logs")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "appName")

  private val listOfLogInfoAdapter: JsonAdapter<List<LogInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LogInfo::class.java), emptySet(),
      "logs")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("UploadRequest").append(')') }

  override fun fromJson(reader: JsonReader): UploadRequest {
    var appName: String? = null
    var deviceId: String? = null
    var logs: List<LogInfo>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          appName = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          deviceId = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          logs = listOfLogInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logs", "logs",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A null or absent appName or deviceId stays null; only an absent logs key throws here,
    // because a null logs value already threw inside the loop.
    return UploadRequest(
        appName = appName,
        deviceId = deviceId,
        logs = logs ?: throw Util.missingProperty("logs", "logs", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UploadRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appName")
    nullableStringAdapter.toJson(writer, value.appName)
    writer.name("deviceId")
    nullableStringAdapter.toJson(writer, value.deviceId)
    writer.name("logs")
    listOfLogInfoAdapter.toJson(writer, value.logs)
    writer.endObject()
  }
}
