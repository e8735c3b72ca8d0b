package graph

/** The neighbours of a node, for a walk over a graph. */
interface NeighborSource {
    fun collectSupertypeDescriptors(target: Any?): Iterable<Any?>
}
