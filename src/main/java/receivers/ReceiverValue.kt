package receivers

import kotlin.reflect.jvm.internal.impl.types.v_2

/** A receiver value and its type. */
interface ReceiverValue {
    val type: v_2
}
