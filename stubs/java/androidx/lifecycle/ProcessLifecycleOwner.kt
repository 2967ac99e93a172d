package androidx.lifecycle

/**
 * Stand-in for androidx's ProcessLifecycleOwner: b(owner) is its delayed check that sends pause,
 * then stop, once no activity is resumed or started.
 */
class ProcessLifecycleOwner {
    var resumedCount = 0
    var startedCount = 0
    var pauseSent = false
    var stopSent = false

    companion object {
        fun b(owner: ProcessLifecycleOwner) {
            // Sets flags; sends no events.
            if (owner.resumedCount == 0) owner.pauseSent = true
            if (owner.startedCount == 0 && owner.pauseSent) owner.stopSent = true
        }
    }
}
