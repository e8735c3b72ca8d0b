package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object PackageVisibility : Visibility("package", false) {
    override fun compareTo(visibility: Visibility): Int? {
        return if (this === visibility) {
            0
        } else when (visibility) {
            // Ranks above private and private-to-this and below every other visibility, and never
            // returns null.
            Visibilities.Private.INSTANCE, Visibilities.PrivateToThis.INSTANCE -> 1
            else -> -1
        }
    }

    override fun getInternalDisplayName(): String = "public/*package*/"

    override fun normalize(): Visibility = Visibilities.Protected.INSTANCE
}
