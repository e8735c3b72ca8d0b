package fab

import android.view.ViewGroup

/** The size an extended floating action button grows to. */
interface ExtendSize {
    fun getWidth(): Int

    fun getHeight(): Int

    fun getPaddingStart(): Int

    fun getPaddingEnd(): Int

    fun getLayoutParams(): ViewGroup.LayoutParams
}
