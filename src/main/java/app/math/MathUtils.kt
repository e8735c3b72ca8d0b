package app.math

import kotlin.math.hypot
import kotlin.math.max

object MathUtils {
    /** The distance from (x, y) to the furthest corner of a width x height box at the origin. */
    @JvmStatic
    fun furthestCornerDistance(x: Float, y: Float, width: Float, height: Float): Float {
        return max(max(hypot(x, y), hypot(width - x, y)), max(hypot(x, height - y), hypot(width - x, height - y)))
    }
}
