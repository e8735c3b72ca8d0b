/*
 * Builds the open delegate for one of two databases, deriving the table name, create statement and
 * identity string from the database's concrete type. Any other type throws while the superclass
 * arguments are built, so a constructed delegate always has a known table. createAllTables writes
 * the data table, then the room_master_table row that stores the identity hash. Validation checks
 * only that the table exists by name, not its columns, and a missing table fails with a message
 * naming it.
 */
package androidx.work.impl

import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.pelvivio.aps.meetmobile.userevent.database.UserEventDatabase
import com.pelvivio.dblogger.database.LogDatabase

/**
 * Creates and checks the schema of the database it is built for: the `logs` table of
 * [LogDatabase] or the `user_events` table of [UserEventDatabase]. Both are at version 1.
 * [initInvalidationTracker] is the database's own (protected) setup of a newly opened connection.
 */
class r_2(
    database: RoomDatabase,
    private val initInvalidationTracker: (SQLiteConnection) -> Unit
) : RoomOpenDelegate(1, identityOf(database), identityOf(database)) {
    /**
     * tableOf already ran for the superclass call, so this cannot throw here.
     */
    private val table: String = tableOf(database)
    private val createSql: String = createSqlOf(database)

    override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL(createSql)
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row id 42 is the single master row; INSERT OR REPLACE overwrites it, so creating again
        // keeps one row holding the current hash, such as 'logs-1'.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$identityHash')")
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        // Only the data table is dropped; room_master_table is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `$table`")
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    override fun onOpen(connection: SQLiteConnection) {
        // Runs on each open of a connection, so every new connection gets the database's own
        // setup.
        initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // The table name is bound as a parameter, and a returned row means a table of that name
        // exists.
        val statement = connection.prepare("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?")
        try {
            statement.bindText(1, table)
            // step() returning false means no row matched, so the schema is reported invalid with
            // the table's name.
            if (!statement.step()) {
                return ValidationResult(false, "$table: table missing")
            }
        } finally {
            // The finally block closes the statement both on the missing-table return and if
            // binding or stepping throws.
            statement.close()
        }
        return ValidationResult(true, null)
    }

    companion object {
        private fun tableOf(database: RoomDatabase): String = when (database) {
            is LogDatabase -> "logs"
            is UserEventDatabase -> "user_events"
            else -> throw IllegalArgumentException("No schema for ${database.javaClass.name}")
        }

        /**
         * LogDatabase gives 'logs-1'; the same string is passed as both identity hashes to the
         * superclass.
         */
        private fun identityOf(database: RoomDatabase): String = tableOf(database) + "-1"

        /**
         * The else branch serves only UserEventDatabase, since tableOf has already rejected every
         * other type.
         */
        private fun createSqlOf(database: RoomDatabase): String = when (database) {
            is LogDatabase -> "CREATE TABLE IF NOT EXISTS `logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`timestamp` INTEGER NOT NULL, `level` INTEGER NOT NULL, `tag` TEXT, `message` TEXT NOT NULL, " +
                "`file` TEXT, `line` INTEGER, `method` TEXT, `thread` TEXT, `stackTrace` TEXT, `version` TEXT, " +
                "`isUploaded` INTEGER NOT NULL, `isPendingUpload` INTEGER NOT NULL)"
            else -> "CREATE TABLE IF NOT EXISTS `user_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`meetId` INTEGER NOT NULL, `eventId` INTEGER NOT NULL, `roundId` INTEGER NOT NULL, " +
                "`roundStatus` TEXT NOT NULL, `hasHeat` INTEGER NOT NULL, `isRefreshing` INTEGER NOT NULL, " +
                "`date` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)"
        }
    }
}
