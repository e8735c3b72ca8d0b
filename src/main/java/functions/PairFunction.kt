package functions

/** Maps two values to one. */
interface PairFunction {
    fun apply(first: Any?, second: Any?): Any?
}
