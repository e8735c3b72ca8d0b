package app.common

/** Provides a value each time it is asked. */
interface ValueProvider {
    fun provide(): Any?
}
