package contexts

import android.content.Context
import backends.LogTarget

/** A context together with the log target that is opened in it. */
class ContextBundle(@JvmField val context: Context, @JvmField val target: LogTarget)
