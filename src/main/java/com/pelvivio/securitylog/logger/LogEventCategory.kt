package com.pelvivio.securitylog.logger

/**
 * Category of an entry in the security log.
 */
enum class LogEventCategory {
    /**
     * App audit entries.
     */
    APPAUDIT
}
