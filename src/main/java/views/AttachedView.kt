package views

import android.content.Context
import android.view.View

/** A view that is put back as the first child of its parent when its anchor attaches or detaches. */
open class AttachedView(context: Context) : View(context)
