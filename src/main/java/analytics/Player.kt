package analytics

import android.view.Surface
import collect.ItemList
import events.DownloadTask
import java.util.function.BiConsumer
import java.util.stream.IntStream
import playback.Timeline
import video.OutputInfo

/** The playback position an event was taken at. */
class EventTime(val timeline: Timeline?, val positionUs: Long)

/** The player as analytics sees it: its output, its queue and the holders that collect its events. */
class Player {
    val listeners = ListenerSet()
    val state = State()
    var positionUs = 0L
    var output: OutputInfo? = null
    var videoOutput: Surface? = null
        private set

    fun updateOutput(output: OutputInfo) {
        this.output = output
    }

    fun setVideoOutput(surface: Surface?) {
        videoOutput = surface
    }

    fun eventTimeFor(timeline: Timeline?) = EventTime(timeline, positionUs)

    /**
     * The newest queued entry is used; an empty queue gives a null timeline, and a last entry that
     * is not a Timeline fails the cast.
     */
    fun currentEventTime() = eventTimeFor(state.queue.lastOrNull() as Timeline?)

    /** Each holder not yet released collects the flag, becomes pending and tells its listener. */
    fun sendEvent(eventTime: EventTime, flag: Int, event: PlayerEvent) {
        for (holder in listeners.holders) {
            if (!holder.released) {
                // The flag is collected and the holder marked pending before its listener runs, so
                // the listener already finds both.
                holder.builder.add(flag)
                holder.pending = true
                holder.listener(eventTime, flag, event)
            }
        }
    }

    /**
     * Inner, so that player can reach the enclosing Player.
     */
    inner class State {
        var output: OutputInfo? = null
        val player get() = this@Player
        val listeners = ArrayList<OutputListener>()
        val queue = ItemList()
    }

    fun interface OutputListener {
        fun onOutput(output: OutputInfo)
    }

    class ListenerSet {
        val holders = ArrayList<DownloadTask>()
        var onFinished = BiConsumer<Any, IntStream> { _, _ -> }
        var released = false
    }
}
