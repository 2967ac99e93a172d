package endicon

import android.view.View

/** The end icon that opens a popup. */
class PopupTask(val icon: View) {
    fun setIconShown(shown: Boolean) {
        // GONE, not INVISIBLE, so a hidden icon takes no layout space.
        icon.visibility = if (shown) View.VISIBLE else View.GONE
    }
}
