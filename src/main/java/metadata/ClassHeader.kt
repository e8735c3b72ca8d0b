/*
 * Holds the parts of a Kotlin class header as read-only properties.
 */
package metadata

import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion

class ClassHeader(
    val kind: KotlinClassHeader.Kind,
    val version: BinaryVersion?,
    val data: Array<String>?,
    val strings: Array<String>?,
    val extraStrings: Array<String>?,
    val packageName: String?,
    val flags: Int
) {
    /**
     * The text shows only kind and version; arrays, package name and flags are left out.
     */
    override fun toString(): String =
                "$kind version=$version"
}
