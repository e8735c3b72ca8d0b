/*
 * Keeps one untyped field whose meaning depends on which constructor ran: a name, an annotations
 * object, a receiver type, a product source, a pool queue or a string list. Each override casts it
 * to the type it expects. Strings enter through d0 and reach the subclass's handleStrings when l
 * runs. submitToQueue lazily starts a shared worker thread and then queues a task that the
 * subclass builds.
 */
package metadata

import factory.FactoryConfig
import factory.Product
import factory.ProductFactory
import factory.ProductSource
import factory.SourceProduct
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import java.util.ArrayDeque
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.a_2
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.g_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.o_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.p_2
import kotlin.reflect.jvm.internal.impl.resolve.constants.f_2
import kotlin.reflect.jvm.internal.impl.types.v_2
import pool.Poolable
import receivers.ReceiverValue
import style.StyleContext
import worker.QueueWorker
import worker.Task

abstract class AbstractCollector : p_2, ProductFactory, a_2, ReceiverValue {

    /**
     * Every cast below assumes the type set by the constructor that was used, so a mismatched call
     * throws; the no-argument constructor leaves it null.
     */
    @JvmField
    var value: Any? = null

    /**
     * The config is not consulted; the held source is wrapped with a fixed second argument of 2.
     */
    override fun create(info: FactoryConfig): Product =
        SourceProduct(value as ProductSource, 2)

    @Suppress("UNCHECKED_CAST")
    override fun d0(element: Any?) {
        // Non-strings are ignored, so d0("a") then d0(3) leaves [a]; this works only when the Int
        // constructor built a list.
        if (element is String) {
            (value as ArrayList<String>).add(element)
        }
    }

    override fun getAnnotations(): g_2 = (value as g_2)

    override val type: v_2
        get() = value as v_2

    @Suppress("UNCHECKED_CAST")
    override fun l() {
        // Passes a copy as an array, so later d0 calls don't change what handleStrings received.
        handleStrings((value as ArrayList<String>).toTypedArray())
    }

    abstract fun handleStrings(strings: Array<String>)

    constructor()

    constructor(name: String) {
        value = name
    }

    constructor(annotations: g_2) {
        value = annotations
    }

    constructor(receiverType: v_2) {
        value = receiverType
    }

    constructor(source: ProductSource?){
        value = source
    }
// 1 holds a bounded pool queue, any other value a list of collected strings
constructor(i: Int) {
    when(i) {
      1 -> {
          // Here 20 is only the deque's starting capacity; the limit of 20 entries is enforced in
          // enqueueBounded.
          this.value = ArrayDeque<Poolable>(20)
      }
    else -> {

        this.value = ArrayList<String>()
    }
}

    }

    /**
     * These overrides do nothing, and Z always answers null.
     */
    override fun n0(constant: f_2) {}

    override fun P(classId: ClassId, name: Name) {}

    override fun Z(key: ClassId): o_2? = null

    abstract fun getTitle(): String
    abstract fun createTask(): Task
    @Suppress("UNCHECKED_CAST")
    fun enqueueBounded(entry: Poolable) {
        val value = value as ArrayDeque<Poolable>
        // At 20 entries a new one is dropped without notice, so a 21st call leaves the size at 20.
        if (value.size < 20) value.offer(entry)

    }
    abstract fun handleEntry(entry: StyleContext)


     // Starts the shared worker thread once, then hands it the new task.
     fun submitToQueue() {
         // The task is built even when no holder exists, and in that case it is discarded.
         val task = createTask()
         val holder = com.bumptech.glide.c_2.c
         if (holder != null) {
             val worker = holder.worker as QueueWorker
             // This first locked read lets a worker that has already started skip the start block.
             val started = synchronized(worker) { worker.started }
             if (!started) {
                 val current = holder.worker as QueueWorker
                 synchronized(current) {
                     // Checking again inside the lock keeps two callers that both saw false from
                     // starting the thread twice.
                     if (!current.started) {
                         Thread(current).start()
                         current.started = true
                     }
                 }
             }
             val target = holder.worker as QueueWorker
             try {
                 target.queue.put(task)
             } catch (e: InterruptedException) {
                 // interrupted while waiting: the task is dropped
             }
         }
     }
}
