package app.reveal

import android.graphics.Canvas

/** The view a circular reveal draws: its own content drawing and opacity. */
interface RevealDelegate {
    fun drawContent(canvas: Canvas)

    fun isContentOpaque(): Boolean
}
