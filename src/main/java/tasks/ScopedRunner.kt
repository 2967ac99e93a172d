package tasks

import playback.Releasable

/** Holds a scope open while a task runs; release ends it. */
class ScopedRunner(private val scope: AutoCloseable) : Releasable {
    /**
     * Releasing closes the scope; any exception from close goes to the caller.
     */
    override fun release() = scope.close()
}
