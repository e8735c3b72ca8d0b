package com.pelvivio.aps.meetmobile.search

import android.view.View
import app.loadmore.LoadMoreViewHolder

/**
 * Click listener shared by many screens; [action] selects the handler and [target] is the object it acts on.
 */
class SearchClickListener : View.OnClickListener {
    @JvmField val target: Any
    @JvmField val action: Int

    /**
     * The target must be the type that the chosen action casts to, otherwise onClick throws
     * ClassCastException.
     */
    constructor(target: Any, action: Int) {
        this.action = action
        this.target = target
    }

    override fun onClick(v: View) {
        when (action) {
            11 -> {
                val holder: LoadMoreViewHolder = this.target as LoadMoreViewHolder
                // The progress bar shows and the title hides before the load action runs.
                holder.progressBar.setVisibility(0)
                holder.titleView.setVisibility(8)
                holder.loadMoreAction.call()
            }
            // The other kinds belong to other parts (restored when they are merged).
            else -> throw IllegalStateException("SearchClickListener kind " + action)
        }
    }
}
