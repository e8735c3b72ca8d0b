package menu

import androidx.appcompat.view.menu.MenuBuilder

/** One menu a cascading popup is showing. */
class PopupInfo(@JvmField val menu: MenuBuilder)
