package androidx.lifecycle

/** Stand-in for androidx's lifecycle dispatch queue: queued runnables run in order. */
class DispatchQueue {
    private val queue = ArrayDeque<Runnable>()

    companion object {
        fun dispatchQueued(dispatchQueue: DispatchQueue, runnable: Runnable) {
            dispatchQueue.queue.addLast(runnable)
            while (dispatchQueue.queue.isNotEmpty()) dispatchQueue.queue.removeFirst().run()
        }
    }
}
