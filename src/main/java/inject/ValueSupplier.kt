package inject

/** Supplies a value when asked. */
interface ValueSupplier {
    fun get(): Any?
}
