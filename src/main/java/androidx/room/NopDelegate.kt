package androidx.room

import sqlite.SqlConnection

/**
 * Open delegate whose callbacks must never run; every callback fails.
 */
class NopDelegate(version: Int, identityHash: String, legacyIdentityHash: String) :
    androidx.emoji2.text.f_2(version, identityHash, legacyIdentityHash) {

    /**
     * Every callback throws IllegalStateException, so only the version and hashes passed to the
     * superclass are usable.
     */
    override fun a(connection: SqlConnection) {
        check(value = false) { "NOP delegate should never be called" }
    }

    override fun c(connection: SqlConnection) {
        check(value = false) { "NOP delegate should never be called" }
    }

    override fun s(connection: SqlConnection) {
        check(value = false) { "NOP delegate should never be called" }
    }

    override fun t(connection: SqlConnection) {
        check(value = false) { "NOP delegate should never be called" }
    }

    override fun u(connection: SqlConnection) {
        check(value = false) { "NOP delegate should never be called" }
    }

    override fun v(connection: SqlConnection) {
        check(value = false) { "NOP delegate should never be called" }
    }

    /**
     * error also throws IllegalStateException, so this never returns a value.
     */
    override fun w(connection: SqlConnection): a0_2 {
        error("NOP delegate should never be called")
    }
}
