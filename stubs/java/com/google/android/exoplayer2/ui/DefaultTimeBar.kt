package com.google.android.exoplayer2.ui

import android.content.Context
import android.view.View

/** Stand-in for ExoPlayer's DefaultTimeBar: d(canceled) ends a scrub in progress. */
class DefaultTimeBar(context: Context) : View(context) {
    var scrubbing = false
    var scrubCanceled = false

    fun d(canceled: Boolean) {
        if (scrubbing) {
            scrubbing = false
            scrubCanceled = canceled
        }
    }
}
