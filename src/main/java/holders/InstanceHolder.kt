package holders

/** Holds one instance that is handed out as it is. */
class InstanceHolder(@JvmField val instance: Any?)
