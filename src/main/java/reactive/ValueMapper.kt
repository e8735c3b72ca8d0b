package reactive

/** Maps one value to another (the shape of an Rx function). */
interface ValueMapper {
    fun apply(value: Any?): Any?
}
