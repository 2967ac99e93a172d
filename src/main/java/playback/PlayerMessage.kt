/*
 * A message bound for a target, plus small playback types; markProcessed sets the flag and wakes
 * threads waiting on the message.
 */
package playback

/** A message for [target]; [markProcessed] wakes whoever waits on it. */
class PlayerMessage(val target: Target, val type: Int, val payload: Any?) {
    fun interface Target {
        fun handleMessage(type: Int, payload: Any?)
    }

    var processed = false

    /**
     * Synchronized because notifyAll requires the monitor; without it IllegalMonitorStateException
     * is thrown.
     */
    @Synchronized
    fun markProcessed(processed: Boolean) {
        this.processed = processed
        (this as Object).notifyAll()
    }
}

class PlaybackException(message: String) : Exception(message)

interface Releasable {
    fun release()
}

class VideoListenerHolder(val player: analytics.Player)
