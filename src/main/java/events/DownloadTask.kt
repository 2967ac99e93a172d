package events

import analytics.EventTime
import analytics.PlayerEvent
import java.util.stream.IntStream

/** One listener's session: the event flags it collected since it was reported. */
class DownloadTask(val listener: (EventTime, Int, PlayerEvent) -> Unit) {
    /**
     * The builder takes adds only until build is called; after that, add throws.
     */
    val builder: IntStream.Builder = IntStream.builder()
    var pending = false
    var released = false
}
