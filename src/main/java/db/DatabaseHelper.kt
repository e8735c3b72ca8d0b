/*
 * Room uses this insert adapter for two tables: createQuery gives the SQL for the kind, and bind
 * fills its placeholders from the entity. The entity must be the class that the kind expects, or
 * the cast fails. OR ABORT makes a constraint conflict abort the statement with an error.
 */
package db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import logmodel.LogEntry
import userevent.UserEvent

/**
 * Row inserts chosen by kind: 0 writes a [UserEvent] into `user_events`, 1 a [LogEntry] into
 * `logs`. An id of 0 lets SQLite assign the next one.
 */
class DatabaseHelper(val kind: Int) : EntityInsertAdapter<Any>() {

    override fun createQuery(): String = when (kind) {
        0 -> "INSERT OR ABORT INTO `user_events` (`id`,`meetId`,`eventId`,`roundId`,`roundStatus`,`hasHeat`,`isRefreshing`,`date`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
        else -> "INSERT OR ABORT INTO `logs` (`id`,`timestamp`,`level`,`tag`,`message`,`file`,`line`,`method`,`thread`,`stackTrace`,`version`,`isUploaded`,`isPendingUpload`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: Any) {
        when (kind) {
            // Placeholders are numbered from 1 in the column order of the query, and booleans are
            // stored as 1 or 0.
            0 -> {
                val event = entity as UserEvent
                statement.bindLong(1, event.id)
                statement.bindLong(2, event.meetId)
                statement.bindLong(3, event.eventId)
                statement.bindLong(4, event.roundId)
                statement.bindText(5, event.roundStatus)
                statement.bindLong(6, if (event.hasHeat) 1L else 0L)
                statement.bindLong(7, if (event.isRefreshing) 1L else 0L)
                statement.bindText(8, event.date)
                statement.bindLong(9, event.timestamp)
            }
            else -> {
                val log = entity as LogEntry
                statement.bindLong(1, log.id)
                statement.bindLong(2, log.timestamp)
                statement.bindLong(3, log.level.toLong())
                // Nullable strings go through bindText so that a missing value becomes SQL NULL,
                // while message is bound directly.
                bindText(statement, 4, log.tag)
                statement.bindText(5, log.message)
                bindText(statement, 6, log.file)
                // line is a nullable number, so a log without one stores NULL instead of 0.
                if (log.line == null) statement.bindNull(7) else statement.bindLong(7, log.line.toLong())
                bindText(statement, 8, log.method)
                bindText(statement, 9, log.thread)
                bindText(statement, 10, log.stackTrace)
                bindText(statement, 11, log.version)
                statement.bindLong(12, if (log.isUploaded) 1L else 0L)
                statement.bindLong(13, if (log.isPendingUpload) 1L else 0L)
            }
        }
    }

    /**
     * Binds NULL for a null value and the text otherwise, because bindText on the statement takes
     * no null.
     */
    private fun bindText(statement: SQLiteStatement, index: Int, value: String?) {
        if (value == null) statement.bindNull(index) else statement.bindText(index, value)
    }
}
