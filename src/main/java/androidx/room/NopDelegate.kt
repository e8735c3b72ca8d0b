/*
 * Provides a Room open delegate that carries only a version and identity hashes. Each schema
 * callback throws IllegalStateException with the same message, so any path that reaches one fails
 * at once without touching the connection.
 */
package androidx.room

import androidx.sqlite.SQLiteConnection as SqlConnection

/**
 * Open delegate whose callbacks must never run; every callback fails.
 */
class NopDelegate(version: Int, identityHash: String, legacyIdentityHash: String) :
    RoomOpenDelegate(version, identityHash, legacyIdentityHash) {

    override fun createAllTables(connection: SqlConnection) {
        check(value = false) { "NOP delegate should never be called" }
    }

    override fun dropAllTables(connection: SqlConnection) {
        check(value = false) { "NOP delegate should never be called" }
    }

    override fun onCreate(connection: SqlConnection) {
        check(value = false) { "NOP delegate should never be called" }
    }

    override fun onPreMigrate(connection: SqlConnection) {
        check(value = false) { "NOP delegate should never be called" }
    }

    override fun onPostMigrate(connection: SqlConnection) {
        check(value = false) { "NOP delegate should never be called" }
    }

    override fun onOpen(connection: SqlConnection) {
        check(value = false) { "NOP delegate should never be called" }
    }

    /**
     * error is used here because this callback must return a ValidationResult, and error returns
     * Nothing, so no result value is needed.
     */
    override fun onValidateSchema(connection: SqlConnection): RoomOpenDelegate.ValidationResult {
        error("NOP delegate should never be called")
    }
}
