/*
 * Wraps a Room database with writes to the logs table and a query for pending rows that updates
 * when the data changes. Each write runs its SQL through DBUtil.performBlocking on a prepared
 * statement. The statement is closed in a finally block, so it is released even when step throws.
 */
package app.database2;

import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import db.DatabaseHelper;

import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import logmodel.LogEntry;

public final class DatabaseHolder {

    public final RoomDatabase database;
    public final DatabaseHelper helper;

    public DatabaseHolder(RoomDatabase database) {
        this.database = database;
        this.helper = new DatabaseHelper(1);
    }

    public void insert(LogEntry entry) {
        DBUtil.performBlocking(database, false, true, connection -> {
            helper.insert(connection, entry);
            return Unit.INSTANCE;
        });
    }

    /** Keeps the newest maxCount rows and deletes the rest. */
    public void trimToMaxCount(int maxCount) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // Worked case: with 5 rows and maxCount 3, the subquery keeps the 3 newest by
            // timestamp, with ties going to the higher id, and the other 2 are deleted. A maxCount
            // of 0 empties the table. A negative maxCount means no limit in SQLite, so nothing is
            // deleted.
            SQLiteStatement statement = connection.prepare(
                    "DELETE FROM logs WHERE id NOT IN (SELECT id FROM logs ORDER BY timestamp DESC, id DESC LIMIT ?)");
            try {
                statement.bindLong(1, maxCount);
                statement.step();
            } finally {
                statement.close();
            }
            return Unit.INSTANCE;
        });
    }

    /** Deletes the rows logged before cutoffTimestamp. */
    public void deleteOldLogs(long cutoffTimestamp) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // The comparison is strict, so a row stamped exactly at cutoffTimestamp is kept.
            SQLiteStatement statement = connection.prepare("DELETE FROM logs WHERE timestamp < ?");
            try {
                statement.bindLong(1, cutoffTimestamp);
                statement.step();
            } finally {
                statement.close();
            }
            return Unit.INSTANCE;
        });
    }

    /** The rows marked for upload and not uploaded yet, oldest first, at most limit of them. */
    public Flow<List<? extends LogEntry>> queryPendingUploadConfirmations(int limit) {
        // Naming the logs table lets Room emit a new result after each change to that table.
        return FlowUtil.createFlow(database, false, new String[]{"logs"},
                new PendingLogsQuery(0L, limit, Long.MAX_VALUE, true));
    }
}
