/*
 * Holds playback info along with pending seek, request and discontinuity fields.
 * updatePlaybackInfo replaces the info and records a discontinuity position only when the caller
 * reports one.
 */
package playback

/** The player's internal playback state that SwitchRunnable kind 12 updates. */
class PlayerInternal(var playbackInfo: PlaybackInfo, val mediaSourceHolders: List<SourceHolder>) {
    var pendingOperations = 0
    var pendingSeekPosition = 0L
    var seekPending = false
    var pendingRequest = 0
    var currentWindowIndex = 0
    var contentPositionUs = 0L
    val period = Timeline.Period()
    /**
     * Starts at Long.MIN_VALUE + 1 until a discontinuity is recorded.
     */
    var discontinuityPositionUs = Long.MIN_VALUE + 1

    fun updatePlaybackInfo(
        info: PlaybackInfo, reason: Int, request: Int, internal: Boolean, discontinuity: Boolean,
        seekPosition: Long, discontinuityPositionUs: Long, requestId: Int,
    ) {
        playbackInfo = info
        // Without a discontinuity the earlier position stays.
        if (discontinuity) this.discontinuityPositionUs = discontinuityPositionUs
    }
}
