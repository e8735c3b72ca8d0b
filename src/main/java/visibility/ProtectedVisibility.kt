package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object ProtectedVisibility : Visibility("protected_and_package", true) {
    override fun compareTo(visibility: Visibility): Int? {
        return when {
            this == visibility -> 0
            // Null marks internal as not comparable; private kinds rank lower, and every other
            // visibility ranks higher.
            visibility == Visibilities.Internal.INSTANCE -> null
            visibility == Visibilities.Private.INSTANCE || visibility == Visibilities.PrivateToThis.INSTANCE -> 1
            else -> -1
        }
    }

    override fun getInternalDisplayName(): String = "protected/*protected and package*/"

    override fun normalize(): Visibility = Visibilities.Protected.INSTANCE
}
