package app.annotations

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass

/**
 * An annotation argument visitor that collects the arguments it is given; PurchaseManager's
 * forwarding role passes each visit on to one and stores a nested annotation in the parent's map.
 */
interface AnnotationArgumentCollector : KotlinJvmBinaryClass.AnnotationArgumentVisitor {
    val arguments: MutableMap<*, *>
}
