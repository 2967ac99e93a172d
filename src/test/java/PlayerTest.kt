/*
 * Robolectric tests that drive player internals one step at a time through SwitchRunnable and
 * DispatchRunnable kinds and then check the effects. They cover events reaching registered
 * DownloadTask holders with their flag codes, and the release of listeners. They also cover the
 * handover of the output and of video surfaces, and a PlaybackUpdate applied once no operations
 * are pending. Messages must be marked processed even when the target throws, and a CodecGate must
 * open when its count reaches zero.
 */
import analytics.EventTime
import analytics.Player
import analytics.PlayerEvent
import analytics.StatusEvent
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaFormat
import app.dispatch.SwitchRunnable
import codecs.CodecGate
import events.DownloadTask
import java.util.stream.IntStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaCodec
import playback.ArrayTimeline
import playback.PeriodId
import playback.PlaybackException
import playback.PlaybackInfo
import playback.PlaybackUpdate
import playback.PlayerInternal
import playback.PlayerMessage
import playback.SourceHolder
import playback.Timeline
import playback.VideoListenerHolder
import player.PlayerHolder
import surfaces.VideoSurfaceHolder
import tasks.DispatchRunnable
import tasks.ScopedRunner
import video.OutputInfo
import video.PlayerWrapper

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val player = Player()
    private val events = ArrayList<String>()

    /**
     * Registers a holder whose callback logs the flag, the event class and kind, and the timeline,
     * so one list records both order and content.
     */
    private fun holder() = DownloadTask { time: EventTime, flag: Int, event: PlayerEvent ->
        events.add("$flag ${event.javaClass.simpleName}(${event.kind}) ${time.timeline}")
    }.also { player.listeners.holders.add(it) }

    @Test
    fun eventsReachRegisteredListeners() {
        holder()
        // Kinds 5, 6 and 14 each emit one event. DispatchRunnable kind 4 then emits one event with
        // no timeline, and after two timelines are queued it emits a single event carrying the
        // last one.
        for (kind in listOf(5, 6, 14)) SwitchRunnable(kind, PlayerWrapper(player), null).run()
        DispatchRunnable(PlayerHolder(player), 4).run()
        val last = Timeline()
        player.state.queue.addAll(listOf(Timeline(), last))
        DispatchRunnable(PlayerHolder(player), 4).run()
        assertEquals(
            listOf("1024 PlayerEvent(9) null", "1038 PlayerEvent(12) null", "1013 StatusEvent(5) null", "1006 PlayerEvent(8) null", "1006 PlayerEvent(8) $last"),
            events,
        )
    }

    @Test
    fun releaseReportsPendingHoldersOnly() {
        val active = holder()
        // quiet is released beforehand, so it must get no finish report.
        val quiet = holder().apply { released = true }
        val reports = ArrayList<Pair<Any, List<Int>>>()
        player.listeners.onFinished = java.util.function.BiConsumer { key, flags: IntStream -> reports.add(key to flags.toArray().toList()) }
        SwitchRunnable(5, PlayerWrapper(player), null).run()
        DispatchRunnable(player, 13).run()
        // The active holder's flags are 1024 from the kind 5 event and 1036 added by the release.
        assertEquals(listOf<Pair<Any, List<Int>>>(active.listener to listOf(1024, 1036)), reports)
        assertTrue(active.released && quiet.released && player.listeners.released)
        assertTrue(player.listeners.holders.isEmpty())
    }

    @Test
    fun outputAndSurfacesReachListeners() {
        val output = OutputInfo()
        val told = ArrayList<OutputInfo>()
        player.state.listeners.add(Player.OutputListener { told.add(it) })
        SwitchRunnable(4, PlayerWrapper(player), output).run()
        // The output is stored in both places and announced once to the registered listener.
        assertTrue(player.state.output === output && player.output === output && told == listOf(output))

        val surfaces = VideoSurfaceHolder().apply { listeners.add(VideoListenerHolder(player)) }
        // Each new texture creates a new Surface: the previous one becomes invalid and the player
        // receives the latest one.
        SwitchRunnable(7, surfaces, SurfaceTexture(1)).run()
        val firstSurface = surfaces.surface!!
        SwitchRunnable(7, surfaces, SurfaceTexture(2)).run()
        assertSame(surfaces.surface, player.videoOutput)
        assertFalse(firstSurface.isValid)

        val surface = surfaces.surface!!
        // Kind 5 clears both fields and the player's video output, and it invalidates the surface.
        DispatchRunnable(surfaces, 5).run()
        assertNull(player.videoOutput)
        assertTrue(!surface.isValid && surfaces.surface == null && surfaces.surfaceTexture == null)

        var closed = false
        // The lambda is the AutoCloseable scope, so closed shows that release closed it.
        DispatchRunnable(ScopedRunner { closed = true }, 11).run()
        assertTrue(closed)
    }

    private fun info(timeline: Timeline, position: Long, current: Long = position, ad: Boolean = false) =
        PlaybackInfo(timeline, PeriodId("p", ad), position, current)

    @Test
    fun playbackUpdatesApplyWhenNoOperationsRemain() {
        val child = Timeline(Timeline.Period("p", 300_000))
        val holders = listOf(SourceHolder(Timeline()))
        // With two operations pending, the first seek update is not applied and the second one is.
        val internal = PlayerInternal(info(ArrayTimeline(Timeline()), 0), holders).apply { pendingOperations = 2 }
        val seek = PlaybackUpdate(1, info(ArrayTimeline(child), 2_000_000, 0), seekChanged = true, seekPosition = 7)
        SwitchRunnable(12, internal, seek).run()
        assertFalse(internal.playbackInfo === seek.playbackInfo)
        SwitchRunnable(12, internal, seek).run()
        assertSame(seek.playbackInfo, internal.playbackInfo)
        // The expected 2_300_000 is the 2_000_000 seek position plus the 300_000 given to period
        // p.
        assertEquals(2_300_000L, internal.discontinuityPositionUs)
        assertSame(child, holders[0].timeline)

        SwitchRunnable(12, internal, PlaybackUpdate(0, info(Timeline(), 0))).run()
        // An empty timeline gives window index -1 and content position 0.
        assertEquals(-1, internal.currentWindowIndex)
        assertEquals(0L, internal.contentPositionUs)

        // A timeline of two children set against a single SourceHolder must throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) {
            SwitchRunnable(12, internal, PlaybackUpdate(0, info(ArrayTimeline(child, child), 0))).run()
        }
    }

    @Test
    fun messagesAreProcessedEvenWhenDeliveryFails() {
        val seen = ArrayList<Any?>()
        val message = PlayerMessage({ type, payload -> seen.add(type); seen.add(payload) }, 3, "x")
        SwitchRunnable(13, Any(), message).run()
        assertEquals(listOf<Any?>(3, "x"), seen)
        assertTrue(message.processed)

        val failing = PlayerMessage({ _, _ -> throw PlaybackException("bad") }, 1, null)
        // The PlaybackException comes back wrapped in a RuntimeException, and processed is set all
        // the same.
        val error = assertThrows(RuntimeException::class.java) { SwitchRunnable(13, Any(), failing).run() }
        assertTrue(error.cause is PlaybackException && failing.processed)
    }

    @Test
    fun codecGateOpensAtZero() {
        // Registers a raw audio decoder with the shadow so that createDecoderByType succeeds.
        ShadowMediaCodec.addDecoder("audio/raw", ShadowMediaCodec.CodecConfig(64, 64) { _, _ -> })
        val codec = MediaCodec.createDecoderByType("audio/raw")
        codec.configure(MediaFormat.createAudioFormat("audio/raw", 8000, 1), null, null, 0)
        // With a count of 2, the first run leaves the gate closed and the second opens it.
        val gate = CodecGate(2)
        SwitchRunnable(15, gate, codec).run()
        assertFalse(gate.opened)
        SwitchRunnable(15, gate, codec).run()
        assertTrue(gate.opened && gate.error == null)
        codec.stop()

        // Run with no codec, the gate records an IllegalStateException instead of throwing it.
        SwitchRunnable(15, gate, null).run()
        assertTrue(gate.error is IllegalStateException)

        val cancelled = CodecGate(1).apply { cancelled = true }
        SwitchRunnable(15, cancelled, null).run()
        // A cancelled gate keeps its one pending count.
        assertEquals(1L, cancelled.pending)
    }
}
