/*
 * Holds shared helpers: an argument check that throws IllegalArgumentException, and error logging
 * through android.util.Log.
 */
package util

import android.util.Log

object Logs {
    fun checkArgument(condition: Boolean) {
        if (!condition) throw IllegalArgumentException()
    }

    fun error(tag: String, message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }
}
