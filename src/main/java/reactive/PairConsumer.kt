package reactive

/** Takes two values at once (the shape of an Rx bi-consumer). */
interface PairConsumer {
    fun accept(oldMap: Any?, entry: Any?)
}
