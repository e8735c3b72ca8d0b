package app.tasks

/** A task of the transport's setup; kind picks which. */
class IndexedTask(@JvmField val kind: Int)
