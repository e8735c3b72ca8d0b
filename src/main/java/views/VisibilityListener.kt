package views

/** Shows a view once it is wanted. */
interface VisibilityListener {
    fun makeVisible()
}
