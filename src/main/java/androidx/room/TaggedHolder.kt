package androidx.room

/**
 * Holds either a [DispatchFunction] (kind 0) or a clock (kind 1).
 */
class TaggedHolder {
    /**
     * kind tells which constructor set value; check it before casting value.
     */
    @JvmField
    val kind: Int

    @JvmField
    val value: Any

    constructor(function: DispatchFunction) {
        kind = 0
        value = function
    }

    constructor(clock: androidx.work.u_2) {
        kind = 1
        value = clock
    }
}
