package app.logging

import android.content.Context
import app.functions.IndexedFunction
import app.tasks.IndexedTask

/** The settings an uploader is built with in its context; kind picks the setting. */
class ServerConfig(
    @JvmField val context: Context,
    @JvmField val kind: Int,
    @JvmField val task: IndexedTask,
    @JvmField val function: IndexedFunction
)
