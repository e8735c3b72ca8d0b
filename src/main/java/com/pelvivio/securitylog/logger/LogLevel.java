package com.pelvivio.securitylog.logger;

/** Severity of an entry in the security log. */
public enum LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
