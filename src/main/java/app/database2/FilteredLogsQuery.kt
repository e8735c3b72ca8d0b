/*
 * Runs a SELECT whose SQL the caller supplies against the log table, and turns each result row
 * into a LogEntry. invoke prepares the SQL on the connection it is given. It binds the string
 * filter values first, then the numeric ones, then a fixed block of seven parameters: the start
 * time twice, the end time twice, a zero, the pending flag and the row limit. It then steps
 * through every row. The fixed block's position comes from stringArgCount and argOffset, not from
 * the list sizes, so the SQL's placeholders must be laid out to match those two counts.
 */
package app.database2

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import logmodel.LogEntry

/**
 * Holds one query's SQL and bind values; as a Function1 it runs against whichever SQLiteConnection
 * it is invoked with.
 */
class FilteredLogsQuery(
    val sql: String,
    val stringArgs: List<String>,
    val stringArgCount: Int,
    val intArgs: List<Number>,
    val argOffset: Int,
    val startTime: Long?,
    val endTime: Long?,
    val pendingOnly: Boolean,
    val limit: Int
) : Function1<SQLiteConnection, List<LogEntry>> {

    override fun invoke(
        _connection: SQLiteConnection
    ): List<LogEntry> {

        // pendingOnly false binds 0, so it still fills the pending slot with a value rather than
        // leaving that slot out.
        val isPendingUploadInt = if (pendingOnly) 1L else 0L

        // Prepared outside the try, so if prepare throws there is no statement to close.
        val statement = _connection.prepare(sql)

        return try {

            // SQLite parameter indexes start at 1.
            var bindIndex = 1

            for (arg in stringArgs) {
                statement.bindText(
                    bindIndex,
                    arg
                )

                bindIndex++
            }

            // The numeric values start right after stringArgCount slots, whatever stringArgs held;
            // with stringArgCount 2 the first number goes to slot 3.
            bindIndex = stringArgCount + 1

            for (arg in intArgs) {
                // Each number goes through toLong, so a fraction is truncated (2.9 becomes 2).
                statement.bindLong(
                    bindIndex,
                    arg.toLong()
                )

                bindIndex++
            }

            // A null startTime or endTime binds NULL, meaning no bound. Example:
            // stringArgCount 2 and argOffset 3 place startTime at 6 and 7, endTime at 8 and 9,
            // then 0, pendingOnly and limit at 10, 11 and 12.
            if (startTime == null) {
                // The SQL takes each time in two slots, so both slots get the same value or both
                // get NULL.
                statement.bindNull(stringArgCount + 1 + argOffset)
                statement.bindNull(stringArgCount + 2 + argOffset)
            } else {
                statement.bindLong(
                    index = stringArgCount + 1 + argOffset,
                    value = startTime
                )

                statement.bindLong(
                    index = stringArgCount + 2 + argOffset,
                    value = startTime
                )
            }

            if (endTime == null) {
                statement.bindNull(stringArgCount + 3 + argOffset)
                statement.bindNull(stringArgCount + 4 + argOffset)
            } else {
                statement.bindLong(
                    index = stringArgCount + 3 + argOffset,
                    value = endTime
                )

                statement.bindLong(
                    index = stringArgCount + 4 + argOffset,
                    value = endTime
                )
            }

            // The fifth fixed slot always gets 0; no constructor value changes it.
            statement.bindLong(
                index = stringArgCount + 5 + argOffset,
                value = 0L
            )

            statement.bindLong(
                index = stringArgCount + 6 + argOffset,
                value = isPendingUploadInt
            )

            // The limit fills the last of the seven fixed slots.
            statement.bindLong(
                index = stringArgCount + 7 + argOffset,
                value = limit.toLong()
            )

            // Column positions are looked up by name once before the loop, so the order of columns
            // in the SELECT does not matter, but a missing column makes the lookup throw before
            // any row is read.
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

            // step returns false once rows run out; a query that matches nothing returns an empty
            // list.
            while (statement.step()) {

                // Columns that may be NULL are checked with isNull before reading. level and line
                // are read as longs and narrowed with toInt. Both flags become true for any
                // non-zero value.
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
            // Runs whether mapping finished or threw, so the statement is released on every path.
            statement.close()
        }
    }
}
