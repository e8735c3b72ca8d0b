package backends

/** The file a log writer writes to, by name. */
class LogTarget(@JvmField val fileName: String)
