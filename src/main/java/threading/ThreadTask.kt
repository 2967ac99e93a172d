package threading

import java.util.Queue

/** Queued work run at a priority, inside a trace section named [traceName]. */
class ThreadTask(val traceName: String, val queue: Queue<Runnable>?, val priority: Int) {
    /**
     * The queue may be null; NetworkTest runs such a task without failing.
     */
    val lock = Any()
}
