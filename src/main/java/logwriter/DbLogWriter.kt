/*
 * Reads and updates the logs table through the Room database held by target, which must be
 * assigned before any call. queryLogs picks one of three query classes by which filters are
 * non-empty and wraps it in a Room flow. The delete and mark methods share updateByIds, which
 * builds an id IN list and runs it in one write transaction.
 */
package logwriter

import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import app.database2.DatabaseHolder
import app.database2.FilteredLogsQuery
import app.database2.PendingLogsQuery
import app.database2.SwitchableLogsQuery
import kotlinx.coroutines.flow.Flow
import logmodel.LogEntry
import java.util.Calendar
import java.util.Date

/**
 * The db logger's repository over the log DAO in [target]: filtered reads and the upload
 * bookkeeping of the `logs` table.
 */
class DbLogWriter() {

    lateinit var target: DatabaseHolder

    /**
     * Rows not uploaded yet whose pending flag equals [pendingOnly], filtered by tag and level
     * when given, oldest first, at most [limit]. The time range defaults to the last month.
     */
    fun queryLogs(
        tags: List<String>?,
        levels: List<Int>?,
        startTime: Date?,
        endTime: Date?,
        pendingOnly: Boolean,
        limit: Int
    ): Flow<List<LogEntry>> {
        // Calendar.add clamps the day, so a call on 31 March defaults the start to the last day of
        // February.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -1)
        val start = startTime?.time ?: calendar.time.time
        val end = endTime?.time ?: Date().time
        // A null list and an empty list both count as zero, so neither adds a filter.
        val tagCount = tags?.size ?: 0
        val levelCount = levels?.size ?: 0
        val query: (androidx.sqlite.SQLiteConnection) -> List<LogEntry> = when {
            tagCount > 0 && levelCount > 0 -> FilteredLogsQuery(
                logsSql(tagCount, levelCount), tags!!, tagCount, levels!!, levelCount, start, end, pendingOnly, limit)
            tagCount > 0 -> SwitchableLogsQuery(logsSql(tagCount, 0), tags, tagCount, start, end, pendingOnly, limit, 1)
            levelCount > 0 -> SwitchableLogsQuery(logsSql(0, levelCount), levels, levelCount, start, end, pendingOnly, limit, 0)
            else -> PendingLogsQuery(start, limit, end, pendingOnly)
        }
        // Room re-runs the query and emits again whenever the logs table changes; the false flag
        // keeps the read outside a transaction.
        return createFlow(target.database, false, arrayOf("logs"), query)
    }

    /**
     * Builds text with tagCount + levelCount + 7 placeholders, which the query classes must bind
     * in this order; for 2 tags and no levels it starts SELECT * FROM logs WHERE (tag IN (?,?))
     * AND, then adds the fixed clauses.
     */
    private fun logsSql(tagCount: Int, levelCount: Int): String {
        val builder = StringBuilder("SELECT * FROM logs WHERE ")
        if (tagCount > 0) {
            builder.append("(tag IN (")
            appendPlaceholders(builder, tagCount)
            builder.append(")) AND ")
        }
        if (levelCount > 0) {
            builder.append("(level IN (")
            appendPlaceholders(builder, levelCount)
            builder.append(")) AND ")
        }
        // Each time bound takes two placeholders, one for the null test and one for the
        // comparison.
        builder.append("(? IS NULL OR timestamp >= ?) AND (? IS NULL OR timestamp <= ?)")
        builder.append(" AND (isUploaded = ?) AND (isPendingUpload = ?) ORDER BY timestamp ASC LIMIT ?")
        return builder.toString()
    }

    suspend fun deleteLogs(logIds: List<Long>) {
        updateByIds("DELETE FROM logs WHERE id IN (", null, logIds)
    }

    suspend fun markPendingUpload(logIds: List<Long>, pending: Boolean) {
        updateByIds("UPDATE logs SET isPendingUpload = ? WHERE id IN (", if (pending) 1L else 0L, logIds)
    }

    suspend fun markUploaded(logIds: List<Long>) {
        updateByIds("UPDATE logs SET isUploaded = ? WHERE id IN (", 1L, logIds)
    }

    /** Runs [prefix] with one placeholder per id; [value], when given, binds the first one. */
    private suspend fun updateByIds(prefix: String, value: Long?, logIds: List<Long>) {
        // An empty id list returns without opening a connection or running a statement.
        if (logIds.isEmpty()) return
        val builder = StringBuilder(prefix)
        appendPlaceholders(builder, logIds.size)
        val sql = builder.append(")").toString()
        // Not read-only and inside a transaction, so the write is applied as one unit.
        performSuspending(target.database, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                var index = 1
                // The value takes index 1 and the ids follow: markPendingUpload([5, 9], true)
                // binds 1, 5, 9 to UPDATE logs SET isPendingUpload = ? WHERE id IN (?,?).
                if (value != null) statement.bindLong(index++, value)
                for (id in logIds) {
                    statement.bindLong(index++, id)
                }
                statement.step()
            } finally {
                statement.close()
            }
        }
    }
}
