package logging

/** Settings a file log writer is created with. */
class LogSettings
