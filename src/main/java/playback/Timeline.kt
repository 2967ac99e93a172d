package playback

/** Periods, each with a uid and a start position in its window. */
open class Timeline(vararg val periods: Period) {
    class Period(var uid: Any? = null, var positionInWindowUs: Long = 0L)

    open fun isEmpty() = periods.isEmpty()

    /** Fills [period] with the period of that uid. */
    fun getPeriodByUid(uid: Any?, period: Period): Period {
        /**
         * Throws NoSuchElementException when no period has that uid.
         */
        val found = periods.first { it.uid == uid }
        /**
         * Copies into the caller's period, so one instance can be reused across lookups.
         */
        period.uid = found.uid
        period.positionInWindowUs = found.positionInWindowUs
        return period
    }
}

/** One child timeline per media source holder. */
class ArrayTimeline(vararg val items: Timeline) : Timeline(*items.flatMap { it.periods.asList() }.toTypedArray()) {
    // Empty only with no child timelines, even if every child has no periods.
    override fun isEmpty() = items.isEmpty()
}
