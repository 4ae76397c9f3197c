// Stand-in for AppCompat's menu internals: MenuBuilder and SubMenuBuilder, a menu item, the
// presenter and menu-builder callbacks, the cascading popup's hover handling, the toolbar's menu
// providers, and the cast error Kotlin raises for a menu provider.
package com.garsato.geomag

import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.TypeIntrinsics

/** A menu presenter's callback: a menu closed, a submenu opened. */
interface MenuCallback {
    fun onItemChanged(menu: MenuModel, selected: Boolean)

    fun onItemSelected(menu: MenuModel): Boolean
}

/** A menu builder's callback: the menu's mode changed, an item was chosen. */
interface MenuModeCallback {
    fun onItemOpened(menu: MenuModel)

    fun onMenuItemAction(item: MenuItem)
}

/** A menu item's hover: leaving it cancels what entering it scheduled. */
interface HoverListener {
    fun cancelPending(menu: MenuModel?, item: MenuItem)

    fun showWithDelay(menu: MenuModel, item: MenuItemModel)
}

/** A menu; closing it tells each of its presenters. */
open class MenuModel {
    val presenters = CopyOnWriteArrayList<MenuCallback>()

    open fun rootMenu(): MenuModel = this

    /**
     * Presenters are held strongly here, and a close started inside a close runs again, unlike
     * MenuBuilder, which holds them weakly and ignores a nested close.
     */
    fun close(allMenusAreClosing: Boolean) = presenters.forEach { it.onItemChanged(this, allMenusAreClosing) }
}

class SubMenuModel(val parentMenu: MenuModel, val item: MenuItemModel) : MenuModel() {
    override fun rootMenu() = parentMenu.rootMenu()
}

/** A menu item and the action that performing it runs. */
class MenuItemModel(val action: Runnable?) {
    var enabled = true
}

class BasePresenter(val menu: MenuModel?, var callback: MenuCallback?)

/** A cascading popup: its menus now shown and the handler of hover posts. */
class CascadingPopup {
    val hoverHandler = Handler(Looper.getMainLooper())
    val showingMenus = ArrayList<ShowingMenuInfo>()
}

class ShowingMenuInfo(val menu: MenuModel)

/** Closes the menu shown after the hovered one, then performs the hovered item. */
class HoverShowRunnable(listener: HoverListener, val next: ShowingMenuInfo?, val item: MenuItemModel, val menu: MenuModel) : Runnable {
    override fun run() {
        next?.menu?.close(false)
        // The action of any enabled item runs here, while AppCompat's cascading popup performs the
        // item only when it has a submenu.
        if (item.enabled) {
            item.action?.run()
        }
    }
}

class ToolbarItemClickHandler(val toolbar: ToolbarMenuHost)

/** A toolbar; O is its menu host helper. */
class ToolbarMenuHost {
    @JvmField val O = MenuProviders()
}

class MenuProviders {
    val providers = CopyOnWriteArrayList<Any>()
}

object TypeErrors {
    @JvmStatic
    fun raise(value: Any?) = TypeIntrinsics.throwCce(value, "androidx.core.view.MenuProvider")
}
