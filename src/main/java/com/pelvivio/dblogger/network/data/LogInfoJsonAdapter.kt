/*
 * Converts LogInfo to and from a JSON object with Moshi, reading and writing all four string
 * fields through one shared String adapter. Reading matches each key against a fixed option list
 * by index, skips unknown keys, and throws if a known key holds null or is missing. Writing emits
 * the four keys in a fixed order and rejects a null LogInfo.
 */
package com.pelvivio.dblogger.network.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class LogInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LogInfo>() {
  /**
   * selectName returns the position in this list, so the order here must match the branches 0 to 3
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("logLevel", "logMessage", "logComponent", "logTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "logLevel")

  override fun toString(): String = buildString(29) { append("GeneratedJsonAdapter(LogInfo)") }

  override fun fromJson(reader: JsonReader): LogInfo {
      reader.beginObject()
      var logLevel: String? = null
      var logMessage: String? = null
      var logComponent: String? = null
      var logTime: String? = null
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              // A repeated key overwrites the earlier value. A JSON null throws at once, before
              // the missing-property check runs.
              0 -> logLevel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logLevel", "logLevel", reader)
              1 -> logMessage = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("logMessage", "logMessage", reader)
              2 -> logComponent = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("logComponent", "logComponent", reader)
              3 -> logTime =
                  stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logTime", "logTime", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // The fields are checked in declaration order, so when several keys are absent only
      // logLevel, the first of them, is reported.
      return LogInfo(
              logLevel = logLevel ?: throw Util.missingProperty("logLevel", "logLevel", reader),
              logMessage = logMessage ?: throw Util.missingProperty("logMessage", "logMessage", reader),
              logComponent = logComponent ?: throw Util.missingProperty("logComponent", "logComponent", reader),
              logTime = logTime ?: throw Util.missingProperty("logTime", "logTime", reader)
              )
  }

  override fun toJson(writer: JsonWriter, value_: LogInfo?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("logLevel")
      stringAdapter.toJson(writer, value_.logLevel)
      writer.name("logMessage")
      stringAdapter.toJson(writer, value_.logMessage)
      writer.name("logComponent")
      stringAdapter.toJson(writer, value_.logComponent)
      writer.name("logTime")
      stringAdapter.toJson(writer, value_.logTime)
      writer.endObject()
  }
}
