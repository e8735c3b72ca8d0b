package app.functions

/** A function of the transport's setup; kind picks which. */
class IndexedFunction(@JvmField val kind: Int)
