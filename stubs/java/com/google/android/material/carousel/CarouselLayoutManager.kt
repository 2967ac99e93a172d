package com.google.android.material.carousel

/** Stand-in for material's CarouselLayoutManager: m0() is its posted keyline refresh, counted. */
class CarouselLayoutManager {
    var keylineRefreshes = 0

    fun m0() {
        keylineRefreshes++
    }
}
