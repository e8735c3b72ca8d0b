package androidx.media

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import app.data.DelegatingHandler
import menu.CascadingPopup
import menu.PopupInfo

/**
 * A delayed task; kind picks the job. Kind 1: the hover that was scheduled on a cascading menu
 * runs: the menu shown after the hovered one closes at once, then the hovered item, if enabled
 * and holding a submenu, opens it and keeps the menus open (flag 4).
 */
class i_2(
    @JvmField val handler: DelegatingHandler,
    @JvmField val next: PopupInfo?,
    @JvmField val item: MenuItem?,
    @JvmField val menu: MenuBuilder,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                val popup = handler.delegate as CascadingPopup
                if (next != null) {
                    popup.shouldCloseImmediately = true
                    next.menu.close(false)
                    popup.shouldCloseImmediately = false
                }
                if (item != null && item.isEnabled && item.hasSubMenu()) {
                    menu.performItemAction(item, 4)
                }
            }
        }
    }
}
