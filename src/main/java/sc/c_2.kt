package sc

/** A billing flow's parameters under construction: d holds the product details list. */
class c_2 {
    @JvmField
    var d: Any? = null
}
