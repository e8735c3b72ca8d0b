package app.logs

/** One log entry as it is written to the log file (one JSON object a line). */
class LogItem
