package instances

import android.content.Context

/** Holds the context a component is built in. */
class ContextInstance(@JvmField val context: Context)
