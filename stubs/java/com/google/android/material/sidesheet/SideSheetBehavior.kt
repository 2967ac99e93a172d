package com.google.android.material.sidesheet

import drag.DragHelper

/** Stand-in for material's SideSheetBehavior: i its drag helper, h its state (2: settling), w(state) applies a state. */
class SideSheetBehavior<V> {
    var i: DragHelper? = null
    var h = 0

    fun w(state: Int) {
        h = state
    }
}
