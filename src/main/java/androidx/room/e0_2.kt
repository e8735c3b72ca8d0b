/*
 * Extends a pooled connection with a suspending check and transaction runner.
 */
package androidx.room

public interface e0_2 : PooledConnection {
    public suspend fun a(): Boolean

    public suspend fun <R> b(type: Transactor.SQLiteTransactionType, block: suspend (Any?) -> R): R
}
