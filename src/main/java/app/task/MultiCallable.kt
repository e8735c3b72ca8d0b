/*
 * Runs one of several actions chosen by kind, casting first and second to the types that branch
 * expects, so arguments of other types throw ClassCastException. Kind 0 gives d.d.o a TaskRunnable
 * built through its secondary constructor, so it carries kind 1, the cancel-by-id branch. Kinds 1
 * and 2 remove an entry under a lock and tear down when none remain. Kinds 3 and 4 return an
 * Http2Connection.ReaderRunnable result, any other kind returns a map from alternative serial
 * names to element index, and kinds 0 to 2 return Unit.
 */
package app.task

import android.net.ConnectivityManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.h_2
import descriptors.DescriptorHolder
import descriptors.SerialKinds
import functions.Owner
import java.util.LinkedHashMap
import java.util.UUID
import json.AnnotationHolder
import json.SerialNames
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.internal.JsonException
import names.NamesSupport
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream

/** Multi-purpose delegate; [kind] selects what [invoke] does with [first] and [second]. */
class MultiCallable(
    @JvmField val kind: Int,
    @JvmField val first: kotlin.Any?,
    @JvmField val second: kotlin.Any?,
) : Owner {

    override fun invoke(): kotlin.Any {
        when (kind) {
            0 -> {
                val d = first as WorkManagerImpl
                val e = second as UUID
                val d1 = d.d
                d1.o(androidx.room.s_2(TaskRunnable(d, e), 1))
                androidx.work.impl.i_2.b(d.c, d.d, d.f)
            }
            1 -> {
                val d = first as androidx.work.impl.constraints.d_2
                val e = second as ConnectivityManager
                // The removal, the emptiness check and the reset of h_2's fields run as one step
                // under h_2.b's monitor.
                synchronized(h_2.b) {
                    val c = h_2.c
                    c.remove(d)
                    if (c.isEmpty()) {
                        androidx.work.t_2.c()
                        e.unregisterNetworkCallback(h_2.a)
                        h_2.f = false
                        h_2.d = null
                        h_2.e = false
                    }
                }
            }
            2 -> {
                val d = first as androidx.work.impl.constraints.controllers.b_2
                val e = second as androidx.work.impl.constraints.controllers.a_2
                with(d.a) {
                    synchronized(lock) {
                        // The && short-circuits, so removing a listener that was not in the list
                        // returns false and never calls stopTracking, even when the list is
                        // already empty.
                        if (listeners.remove(e) && listeners.isEmpty()) stopTracking()
                    }
                }
            }
            3 -> return Http2Connection.ReaderRunnable.c((first as Http2Connection), (second as Http2Stream))
            4 -> return Http2Connection.ReaderRunnable.a((first as Http2Connection), second as Ref.ObjectRef<*>)
            else -> {
                val a = first as DescriptorHolder
                val b = second as AnnotationHolder
                val f = LinkedHashMap<String, Int>()
                NamesSupport.checkNames(a, b)
                val g = a.elementCount()
                for (index in 0..< g) {
                    // Only elements whose annotations hold exactly one SerialNames are used; with
                    // none or several, singleOrNull gives null and the element is skipped.
                    val d = a.elementAnnotations(index).filterIsInstance<SerialNames>().singleOrNull() ?: continue
                    // Elements without alternative names contribute nothing
                    val k = d.names() ?: continue
                    for (it in k) {
                        val s1 = if (a.kind() == SerialKinds.ENUM) "enum value" else "property"
                        // Example: element 0 lists names a and b, and element 2 lists b; when b
                        // comes from element 2 the map already holds b to 0, so the message names
                        // both elements.
                        if (f.containsKey(it)) throw JsonException("The suggested name '$it' for $s1 ${a.elementName(index)} is already one of the names for $s1 ${a.elementName(f.getValue(it))} in $a")
                        f[it] = index
                    }
                }
                return if (f.isEmpty()) emptyMap<String, Int>() else f
            }
        }
        return Unit
    }
}
