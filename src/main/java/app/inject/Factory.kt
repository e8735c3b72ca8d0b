package app.inject

import javax.inject.Provider

/** A provider that builds a new value on each get(). */
interface Factory : Provider<Any>
