package handlers

import android.os.Handler
import android.os.Looper

/**
 * Builds a Handler whose messages are asynchronous, so sync barriers on the looper do not hold
 * them back.
 */
object AsyncHandlers {
    fun create(looper: Looper): Handler = Handler.createAsync(looper)
}
