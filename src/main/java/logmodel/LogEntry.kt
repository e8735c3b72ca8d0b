package logmodel

/**
 * One row of the `logs` table.
 */
data class LogEntry(
    val id: Long = 0L,
    val timestamp: Long,
    val level: Int,
    val tag: String?,
    val message: String,
    val file: String? = null,
    val line: Int? = null,
    val method: String? = null,
    val thread: String? = null,
    val stackTrace: String? = null,
    val version: String? = null,
    val isUploaded: Boolean = false,
    val isPendingUpload: Boolean = false
)
