package loader

/** Makes the items a unit loader hands back; kind picks which. */
class ItemFactory(@JvmField val kind: Int)
