/*
 * Runs one of four statements on a connection that arrives as an untyped argument, selected by
 * kind from the same two constructor values. Kinds 0 and 1 read user_events rows for one meet,
 * filtered by the date text, and map each row into a UserEvent list. Kind 2 updates
 * schedule_requested_at on a workspec row and returns the changed-row count; any other kind
 * updates last_enqueue_time and returns Unit. Each statement is closed in a finally block whether
 * or not stepping throws.
 */
package app.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import userevent.UserEvent

// Kinds 2 and 3 bind meetId as a timestamp and date as a work spec id.
class UserEventQuery(val meetId: Long, val date: String, val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val connection = arg as SQLiteConnection
                // Keeps dates that sort before the bound text. Rows come with the latest date
                // first, and rows that share a date are ordered by timestamp from oldest to
                // newest.
                val statement = connection.prepare("SELECT * FROM user_events WHERE meetId = ? AND date < ? ORDER BY date DESC, timestamp ASC")
                try {
                    statement.bindLong(1, meetId)
                    statement.bindText(2, date)
                    // getColumnIndexOrThrow fails at once if a named column is absent from the
                    // result, so a renamed column surfaces here rather than as a wrong read.
                    val indexId = getColumnIndexOrThrow(statement, "id")
                    val indexMeetId = getColumnIndexOrThrow(statement, "meetId")
                    val indexEventId = getColumnIndexOrThrow(statement, "eventId")
                    val indexRoundId = getColumnIndexOrThrow(statement, "roundId")
                    val indexRoundStatus = getColumnIndexOrThrow(statement, "roundStatus")
                    val indexHasHeat = getColumnIndexOrThrow(statement, "hasHeat")
                    val indexIsRefreshingRef = getColumnIndexOrThrow(statement, "isRefreshing")
                    val indexDate = getColumnIndexOrThrow(statement, "date")
                    val indexTimestamp = getColumnIndexOrThrow(statement, "timestamp")
                    val _item = mutableListOf<UserEvent>()
                    while (statement.step()) {
                        val item: UserEvent
                        val _tmpId = statement.getLong(indexId)
                        val _tmpMeetId = statement.getLong(indexMeetId)
                        val _tmpEventId = statement.getLong(indexEventId)
                        val _tmpRoundId = statement.getLong(indexRoundId)
                        val _tmpRoundStatus = statement.getText(indexRoundStatus)
                        // Stored flags map to Boolean by a non-zero test: 0 is false and any other
                        // value is true.
                        val _tmpHasHeat = statement.getLong(indexHasHeat).toInt() != 0
                        val _tmpIsRefreshingRef = statement.getLong(indexIsRefreshingRef).toInt() != 0
                        val _tmpDate = statement.getText(indexDate)
                        val _tmpTimestamp = statement.getLong(indexTimestamp)
                        item = userevent.UserEvent(
                            id = _tmpId,
                            meetId = _tmpMeetId,
                            eventId = _tmpEventId,
                            roundId = _tmpRoundId,
                            roundStatus = _tmpRoundStatus,
                            hasHeat = _tmpHasHeat,
                            isRefreshing = _tmpIsRefreshingRef,
                            date = _tmpDate,
                            timestamp = _tmpTimestamp,
                        )
                        _item.add(item)
                    }
                    // An empty result yields an empty list, not null.
                    _item
                } finally {
                    statement.close()
                }
            }
            1 -> {
                // A non-SQLiteConnection argument throws ClassCastException before the statement
                // is prepared.
                val connection = arg as SQLiteConnection
                // In SQLite || binds tighter than LIKE, so the pattern is the bound text followed
                // by %, which makes this a prefix match: binding "ab" matches "ab" and "abc" but
                // not "xab". Any % or _ inside date also acts as a wildcard, and SQLite's default
                // LIKE ignores ASCII case. Results are ordered by timestamp only.
                val statement = connection.prepare("SELECT * FROM user_events WHERE meetId = ? AND date LIKE ? || '%' ORDER BY timestamp ASC")
                try {
                    statement.bindLong(1, meetId)
                    statement.bindText(2, date)
                    val indexId = getColumnIndexOrThrow(statement, "id")
                    val indexMeetId = getColumnIndexOrThrow(statement, "meetId")
                    val indexEventId = getColumnIndexOrThrow(statement, "eventId")
                    val indexRoundId = getColumnIndexOrThrow(statement, "roundId")
                    val indexRoundStatus = getColumnIndexOrThrow(statement, "roundStatus")
                    val indexHasHeat = getColumnIndexOrThrow(statement, "hasHeat")
                    val indexIsRefreshingRef = getColumnIndexOrThrow(statement, "isRefreshing")
                    val indexDate = getColumnIndexOrThrow(statement, "date")
                    val indexTimestamp = getColumnIndexOrThrow(statement, "timestamp")
                    val _item = mutableListOf<UserEvent>()
                    while (statement.step()) {
                        val item: UserEvent
                        val _tmpId = statement.getLong(indexId)
                        val _tmpMeetId = statement.getLong(indexMeetId)
                        val _tmpEventId = statement.getLong(indexEventId)
                        val _tmpRoundId = statement.getLong(indexRoundId)
                        val _tmpRoundStatus = statement.getText(indexRoundStatus)
                        val _tmpHasHeat = statement.getLong(indexHasHeat).toInt() != 0
                        val _tmpIsRefreshingRef = statement.getLong(indexIsRefreshingRef).toInt() != 0
                        val _tmpDate = statement.getText(indexDate)
                        val _tmpTimestamp = statement.getLong(indexTimestamp)
                        item = userevent.UserEvent(
                            id = _tmpId,
                            meetId = _tmpMeetId,
                            eventId = _tmpEventId,
                            roundId = _tmpRoundId,
                            roundStatus = _tmpRoundStatus,
                            hasHeat = _tmpHasHeat,
                            isRefreshing = _tmpIsRefreshingRef,
                            date = _tmpDate,
                            timestamp = _tmpTimestamp,
                        )
                        _item.add(item)
                    }
                    _item
                } finally {
                    statement.close()
                }
            }
            2 -> {
                val __connection = arg as SQLiteConnection
                val _stmt = __connection.prepare("UPDATE workspec SET schedule_requested_at=? WHERE id=?")
                try {
                    var _argIndex: Int = 1
                    _stmt.bindLong(_argIndex, meetId)
                    _argIndex = 2
                    _stmt.bindText(_argIndex, date)
                    // An UPDATE returns no rows, so a single step executes it.
                    _stmt.step()
                    // The changed-row count becomes the branch result: 1 when a workspec row has
                    // that id and 0 when none does.
                    getTotalChangedRows(__connection)
                } finally {
                    _stmt.close()
                }
            }
            else -> {
                val __connection = arg as SQLiteConnection
                val _stmt = __connection.prepare("UPDATE workspec SET last_enqueue_time=? WHERE id=?")
                try {
                    var _argIndex: Int = 1
                    _stmt.bindLong(_argIndex, meetId)
                    _argIndex = 2
                    _stmt.bindText(_argIndex, date)
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                // Unlike kind 2, this update reports nothing back; the branch returns Unit whether
                // or not a row matched.
                Unit
            }
        }
    }
}
