package analytics

/** An analytics event of one kind. */
open class PlayerEvent(val kind: Int)

/**
 * Adds nothing to PlayerEvent; only the type tells it apart.
 */
class StatusEvent(kind: Int) : PlayerEvent(kind)
