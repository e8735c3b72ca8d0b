/*
 * Adapts a no-argument function to one argument: the argument is only checked, cast to an SQLite
 * connection for kind 0 and required to be non-null otherwise, and then the delegate's result is
 * returned.
 */
package androidx.room

import androidx.sqlite.SQLiteConnection as SqlConnection

/**
 * Ignores its (non-null) argument and returns the result of [delegate].
 */
class IgnoreArgFunction(
    @JvmField val kind: Int,
    @JvmField val delegate: Function0<Any?>,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                p1 as SqlConnection
                delegate.invoke()
            }
            else -> {
                p1!!
                delegate.invoke()
            }
        }
    }
}
