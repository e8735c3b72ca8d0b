/*
 * Runs a SELECT whose SQL the caller supplies. Its leading placeholders are filled from one list,
 * bound either as integers or as text depending on kind. After that list comes the same fixed
 * block of seven parameters that FilteredLogsQuery uses: start time twice, end time twice, a zero,
 * the pending flag and the limit. The fixed block always starts at argOffset + 1, so argOffset has
 * to equal the number of slots the list takes up. Rows are mapped to LogEntry by column name, and
 * the statement is closed in finally.
 */
package app.database2

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import logmodel.LogEntry

/**
 * kind picks how args are bound. args may be null, which still uses slot 1.
 */
class SwitchableLogsQuery(
    val sql: String,
    val args: List<Any?>?,
    val argOffset: Int,
    val startTime: Long?,
    val endTime: Long?,
    val pendingOnly: Boolean,
    val limit: Int,
    val kind: Int,
) : Function1<SQLiteConnection, List<LogEntry>> {

    override fun invoke(
        _connection: SQLiteConnection
    ): List<LogEntry> {

        // false binds 0, so it filters on the flag being 0 rather than turning the filter off.
        val isPendingUploadInt = if (pendingOnly) 1L else 0L

        // Prepared outside the try; if this throws there is no statement to close.
        val statement = _connection.prepare(sql)

        return try {

            // Only kind 0 binds numbers; every other value, negative ones included, takes the text
            // branch.
            when (kind) {

                0 -> {

                    if (args == null) {
                        // A null list still takes one slot: slot 1 is bound to NULL. With
                        // argOffset 1, the start time then goes to slots 2 and 3.
                        statement.bindNull(1)
                    } else {

                        var index = 1

                        for (element in args) {
                            // Throws if an element is null or not a Number. toLong truncates
                            // fractions.
                            statement.bindLong(
                                index,
                                (element as Number).toLong()
                            )
                            index++
                        }
                    }
                }

                else -> {

                    if (args == null) {
                        statement.bindNull(1)
                    } else {

                        var index = 1

                        // The cast throws if an element is null or is not a String. Numbers are
                        // not converted to text.
                        for (element in args) {
                            statement.bindText(
                                index,
                                element as String
                            )
                            index++
                        }
                    }
                }
            }

            // Example: three list values with argOffset 3 fill slots 1 to 3, the start time 4 and
            // 5, the end time 6 and 7, the zero 8, the flag 9 and the limit 10. A null time binds
            // NULL in both of its slots.
            if (startTime == null) {
                statement.bindNull(argOffset + 1)
                statement.bindNull(argOffset + 2)
            } else {
                statement.bindLong(
                    index = argOffset + 1,
                    value = startTime
                )

                statement.bindLong(
                    index = argOffset + 2,
                    value = startTime
                )
            }

            if (endTime == null) {
                statement.bindNull(argOffset + 3)
                statement.bindNull(argOffset + 4)
            } else {
                statement.bindLong(
                    index = argOffset + 3,
                    value = endTime
                )

                statement.bindLong(
                    index = argOffset + 4,
                    value = endTime
                )
            }

            // The fifth fixed slot is always 0, whatever the constructor received.
            statement.bindLong(
                index = argOffset + 5,
                value = 0L
            )

            statement.bindLong(
                index = argOffset + 6,
                value = isPendingUploadInt
            )

            // The limit takes the seventh and last fixed slot.
            statement.bindLong(
                index = argOffset + 7,
                value = limit.toLong()
            )

            // Indexes are looked up by name once, before the loop. If the SQL does not return one
            // of these columns, the query throws here.
            val _columnIndexOfId =
                getColumnIndexOrThrow(statement, "id")

            val _columnIndexOfTimestamp =
                getColumnIndexOrThrow(statement, "timestamp")

            val _columnIndexOfLevel =
                getColumnIndexOrThrow(statement, "level")

            val _columnIndexOfTag =
                getColumnIndexOrThrow(statement, "tag")

            val _columnIndexOfMessage =
                getColumnIndexOrThrow(statement, "message")

            val _columnIndexOfFile =
                getColumnIndexOrThrow(statement, "file")

            val _columnIndexOfLine =
                getColumnIndexOrThrow(statement, "line")

            val _columnIndexOfMethod =
                getColumnIndexOrThrow(statement, "method")

            val _columnIndexOfThread =
                getColumnIndexOrThrow(statement, "thread")

            val _columnIndexOfStackTrace =
                getColumnIndexOrThrow(statement, "stackTrace")

            val _columnIndexOfVersion =
                getColumnIndexOrThrow(statement, "version")

            val _columnIndexOfIsUploaded =
                getColumnIndexOrThrow(statement, "isUploaded")

            val _columnIndexOfIsPendingUpload =
                getColumnIndexOrThrow(statement, "isPendingUpload")

            val _result =
                ArrayList<LogEntry>()

            // If nothing matches, the result is an empty list.
            while (statement.step()) {

                // Only columns tested with isNull can produce null fields. level and line are
                // narrowed to Int, and the flags are true for any non-zero value.
                val _item = LogEntry(

                    id = statement.getLong(
                        _columnIndexOfId
                    ),

                    timestamp = statement.getLong(
                        _columnIndexOfTimestamp
                    ),

                    level = statement.getLong(
                        _columnIndexOfLevel
                    ).toInt(),

                    tag = statement.getText(
                        _columnIndexOfTag
                    ),

                    message = statement.getText(
                        _columnIndexOfMessage
                    ),

                    file =
                        if (statement.isNull(_columnIndexOfFile))
                            null
                        else
                            statement.getText(
                                _columnIndexOfFile
                            ),

                    line =
                        if (statement.isNull(_columnIndexOfLine))
                            null
                        else
                            statement.getLong(
                                _columnIndexOfLine
                            ).toInt(),

                    method =
                        if (statement.isNull(_columnIndexOfMethod))
                            null
                        else
                            statement.getText(
                                _columnIndexOfMethod
                            ),

                    thread =
                        if (statement.isNull(_columnIndexOfThread))
                            null
                        else
                            statement.getText(
                                _columnIndexOfThread
                            ),

                    stackTrace =
                        if (statement.isNull(_columnIndexOfStackTrace))
                            null
                        else
                            statement.getText(
                                _columnIndexOfStackTrace
                            ),

                    version =
                        if (statement.isNull(_columnIndexOfVersion))
                            null
                        else
                            statement.getText(
                                _columnIndexOfVersion
                            ),

                    isUploaded =
                        statement.getLong(
                            _columnIndexOfIsUploaded
                        ).toInt() != 0,

                    isPendingUpload =
                        statement.getLong(
                            _columnIndexOfIsPendingUpload
                        ).toInt() != 0
                )

                _result.add(_item)
            }

            _result
        } finally {
            // Closes the statement whether the loop finished or an exception left it.
            statement.close()
        }
    }
}
