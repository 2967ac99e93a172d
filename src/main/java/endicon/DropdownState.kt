package endicon

import android.widget.AutoCompleteTextView
import android.widget.CompoundButton

/** A dropdown's text view and its checkable end icon. */
class DropdownState(val textView: AutoCompleteTextView, val icon: CompoundButton) {
    var popupShowing = false

    /**
     * Sets only the icon; popupShowing is not changed.
     */
    fun setIconChecked(checked: Boolean) {
        icon.isChecked = checked
    }
}
