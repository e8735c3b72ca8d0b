/*
 * Turns a stream of table version arrays into sets of changed table names. On the first array,
 * every name in f is emitted, and only when d is set. On later arrays, only the names whose
 * version, looked up through o, differs from the previous array are emitted.
 */
package androidx.room

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

public class g0_2(@JvmField public val c: Ref.ObjectRef<IntArray?>, @JvmField public val d: Boolean, @JvmField public val e: FlowCollector<Set<String>>, @JvmField public val f: Array<String>, @JvmField public val o: IntArray) : FlowCollector<IntArray> {
    override suspend fun emit(value: IntArray) {
        val previousVersions = c.element
        if (previousVersions == null) {
            if (d) {
                e.emit(f.toSet())
            }
        } else {
            val tables = buildList {
                for ((index, table) in f.withIndex()) {
                    val tableVersion = checkNotNull(c.element)[o[index]]
                    val newTableVersion = value[o[index]]
                    if (tableVersion != newTableVersion) {
                        add(table)
                    }
                }
            }
            if (tables.isNotEmpty()) {
                e.emit(tables.toSet())
            }
        }
        // Stored so the next emission compares against this one.
        c.element = value
    }
}
