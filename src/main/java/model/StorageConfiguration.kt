package model

/**
 * How the db logger keeps its rows: the app name it logs for, how many days and how many rows.
 */
data class StorageConfiguration(
    val appName: String?,
    val retentionDays: Long,
    val maxLogCount: Int
)
