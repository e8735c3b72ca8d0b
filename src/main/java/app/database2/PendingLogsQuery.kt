/*
 * Fetches log rows whose timestamp lies in a closed window, that are not marked uploaded, and
 * whose pending-upload flag equals pendingOnly. Rows come back oldest first, at most limit of
 * them. Unlike FilteredLogsQuery, the SQL here is fixed, so its five placeholders are bound by
 * plain position 1 to 5. Each row is then mapped to a LogEntry by column name, and the statement
 * is closed in finally whether the read succeeds or throws.
 */
package app.database2

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import logmodel.LogEntry

/**
 * The constructor order is startTime, limit, endTime, pendingOnly; callers that pass arguments by
 * position must follow it.
 */
class PendingLogsQuery(
    val startTime: Long,
    val limit: Int,
    val endTime: Long,
    val pendingOnly: Boolean
) : Function1<SQLiteConnection, List<LogEntry>> {

    override fun invoke(
        _connection: SQLiteConnection
    ): List<LogEntry> {

        // pendingOnly false matches rows whose isPendingUpload is 0, not every row.
        val isPendingUploadInt = if (pendingOnly) 1L else 0L

        // Both bounds are inclusive: startTime 100 and endTime 200 keep rows stamped 100 and 200.
        // Sorting happens before LIMIT, so the oldest matching rows are kept. SQLite treats a
        // negative LIMIT as no upper bound.
        val sql = """
        SELECT * FROM logs 
        WHERE (timestamp >= ?) 
          AND (timestamp <= ?) 
          AND (isUploaded = ?)
          AND (isPendingUpload = ?)
        ORDER BY timestamp ASC 
        LIMIT ?
    """

        // Prepared before the try, so a failed prepare leaves nothing to close.
        val statement = _connection.prepare(sql)

        return try {

            statement.bindLong(
                index = 1,
                value = startTime
            )

            statement.bindLong(
                index = 2,
                value = endTime
            )

            // isUploaded is always compared with 0, so rows already uploaded are never returned.
            statement.bindLong(
                index = 3,
                value = 0L
            )

            statement.bindLong(
                index = 4,
                value = isPendingUploadInt
            )

            // The limit fills the fifth placeholder, which is the one in the LIMIT clause.
            statement.bindLong(
                index = 5,
                value = limit.toLong()
            )

            // Columns are found by name because SELECT * gives no fixed order; a missing column
            // throws before any row is read.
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

            // When no row matches, the loop never runs and the list comes back empty.
            while (statement.step()) {

                // Nullable columns are checked with isNull first. level and line are narrowed from
                // long with toInt. The two flags are true for any non-zero value.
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
            // Closes the statement on both the normal and the exception path.
            statement.close()
        }
    }
}
