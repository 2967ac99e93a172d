package quality

/** A quality setting whose ratio settles at a value and whose state goes to the sink. */
class SpeedTestTask(val sink: Sink) {
    fun interface Sink {
        fun push(state: Any?)
    }

    var ratio = 0.0
    var state: Any? = null
    var settled = false

    /**
     * Only reads the flag; nothing here sets it or pushes to the sink.
     */
    fun isSettled() = settled
}
