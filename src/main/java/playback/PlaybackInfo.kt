/*
 * Value types that describe playback: which period plays, the positions, what an update changes,
 * and each source's timeline.
 */
package playback

class PeriodId(val periodUid: Any?, private val ad: Boolean = false) {
    fun isAd() = ad

    /**
     * Ids are equal only when uid and ad flag both match; two null uids match.
     */
    override fun equals(other: Any?) = other is PeriodId && other.periodUid == periodUid && other.ad == ad

    /**
     * A null uid hashes as 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode() = periodUid.hashCode() * 31 + ad.hashCode()
}

class PlaybackInfo(val timeline: Timeline, val periodId: PeriodId, val positionUs: Long, val currentPositionUs: Long)

class PlaybackUpdate(
    val acknowledgedOperations: Int,
    val playbackInfo: PlaybackInfo,
    val seekChanged: Boolean = false,
    val seekPosition: Long = 0L,
    val requestChanged: Boolean = false,
    val request: Int = 0,
)

class SourceHolder(var timeline: Timeline)
