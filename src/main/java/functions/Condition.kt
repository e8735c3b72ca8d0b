package functions

/** Tells whether a value passes. */
interface Condition {
    fun test(instance: Any?): Boolean
}
