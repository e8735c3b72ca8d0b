package menu

import android.os.Handler
import android.os.Looper

/**
 * A popup that opens submenus beside their parent menu on hover: the menus it shows, in order,
 * and the handler that runs the delayed hover actions.
 */
class CascadingPopup {
    @JvmField val submenuHoverHandler = Handler(Looper.getMainLooper())
    @JvmField val shownMenus: MutableList<PopupInfo> = ArrayList()
    @JvmField var shouldCloseImmediately = false
}
