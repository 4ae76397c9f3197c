// Stand-in for AppCompat's ActionMenuView, with the two recovered fields the app calls it through:
// C, its menu builder's callback, and H, its menu item click listener.
package androidx.appcompat.widget

import android.content.Context
import android.widget.LinearLayout
import com.garsato.geomag.MenuModeCallback

class ActionMenuView(context: Context) : LinearLayout(context) {
    @JvmField var C: MenuModeCallback? = null

    @JvmField var H: Any? = null
}
