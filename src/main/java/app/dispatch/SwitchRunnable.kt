/*
 * Packs many small callbacks behind one Runnable, so each can be posted to a handler or executor
 * as an object holding a numeric case and two untyped slots. run() picks a branch by kind, casts
 * target and argument to the types that branch expects, and acts on them at once. A mismatched
 * pair fails with a ClassCastException only when the task runs, not when it is built. The branches
 * update playback state, swap video surfaces, register lifecycle observers, gate codec start-up,
 * schedule delayed profile work and forward proxy changes to native code.
 */
package app.dispatch

import J.N_2

import analytics.PlayerEvent
import analytics.StatusEvent

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.MediaCodec
import android.net.ProxyInfo
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Surface

import androidx.activity.BackDispatcher
import androidx.activity.BackObserver
import androidx.fragment.app.HostActivity
import androidx.lifecycle.DispatchQueue

import callback.IntConsumer

import codecs.CodecGate

import com.samyak2403.iptvmine.screens.HomeFragment

import font.TypefaceListener

import handlers.AsyncHandlers

import playback.ArrayTimeline
import playback.PlaybackException
import playback.PlaybackUpdate
import playback.PlayerInternal
import playback.PlayerMessage

import proxyconfig.ProxySettings
import proxyconfig.RunGate

import surfaces.VideoSurfaceHolder

import tasks.ProfileInstallTask
import tasks.ScopedRunner

import util.IntSource
import util.Logs

import video.OutputInfo
import video.PlayerWrapper

import java.util.Random

import org.chromium.net.ProxyChangeListener

// Runs one of several small tasks, selected by [kind], on [target] with [argument].
class SwitchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any?
) : Runnable {

    override fun run() {
        // The branch is fixed when the object is built. Any kind outside 0 to 16, including
        // negatives, falls through to the proxy branch at the end.
        when (kind) {
            0 -> {
                val downloader = target as Downloader
                // The pending flag is cleared before start runs, so it already reads false while
                // start executes.
                downloader.pending = false
                downloader.start(argument as Uri)
            }

            1 -> {
                val fragment = target as HomeFragment
                // The filter text is the argument's toString(). A null argument becomes the text
                // "null" instead of throwing.
                fragment.filterChannels(argument.toString())
            }

            2 -> {
                val listener = target as TypefaceListener
                listener.onTypefaceLoaded(argument as Typeface)
            }

            3 -> {
                // The value is read from the source when the task runs, not when it is built, so
                // the consumer gets whatever the source holds at that moment.
                val value = (target as IntSource).value()
                val consumer = argument as IntConsumer
                consumer.accept(value)
            }

            4 -> {
                val wrapper = target as PlayerWrapper
                val output = argument as OutputInfo
                val state = wrapper.engine.state
                // The output is stored in the shared state first, then pushed to the player, then
                // to each listener in list order, so a listener that reads state.output sees the
                // new value.
                state.output = output
                state.player.updateOutput(output)
                state.listeners.forEach { it.onOutput(output) }
            }

            5 -> {
                val wrapper = target as PlayerWrapper
                val state = wrapper.engine.state
                val player = state.player
                // Cases 5, 6 and 14 differ only in the numeric code and the event object. Each
                // event is stamped with the player's current event time at the moment the task
                // runs.
                player.sendEvent(player.currentEventTime(), 1024, PlayerEvent(9))
            }

            6 -> {
                val wrapper = target as PlayerWrapper
                val state = wrapper.engine.state
                val player = state.player
                player.sendEvent(player.currentEventTime(), 1038, PlayerEvent(12))
            }

            7 -> {
                val holder = target as VideoSurfaceHolder
                val input = argument as SurfaceTexture
                // The old texture and surface are captured before the fields are overwritten,
                // because afterwards only these locals still refer to them.
                val previousTexture = holder.surfaceTexture
                val previousSurface = holder.surface
                val output = Surface(input)
                holder.surfaceTexture = input
                holder.surface = output
                holder.listeners.forEach { it.player.setVideoOutput(output) }
                // They are released only after every listener's player has been switched to the
                // new surface, so no listener is left on a released one. Either may be null the
                // first time a texture arrives.
                previousTexture?.release()
                previousSurface?.release()
            }

            8 -> {
                val owner = target as HostActivity
                val dispatcher = argument as BackDispatcher
                owner.lifecycleRegistry.addObserver(BackObserver(0, dispatcher, owner))
            }

            9 -> {
                val dispatcher = target as DispatchQueue
                DispatchQueue.dispatchQueued(dispatcher, argument as Runnable)
            }

            10 -> {
                val task = argument as Runnable
                val runner = target as ScopedRunner
                // release() sits in finally, so the runner is released even when the task throws.
                // The exception still propagates out of run().
                try {
                    task.run()
                } finally {
                    runner.release()
                }
            }

            11 -> {
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    AsyncHandlers.create(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                val input = argument as Context
                // The delay falls between 5000 and 5999 ms.
                val delay = 5000L + Random().nextInt(1000)
                // Only the context from argument is used here; target plays no part in this
                // branch.
                handler.postDelayed(ProfileInstallTask(input, 1), delay)
            }

            12 -> {
                val internal = target as PlayerInternal
                val message = argument as PlaybackUpdate
                var deliver = true
                // Each update acknowledges some queued operations, and the rest of the branch runs
                // only once the count reaches zero. For example, with 3 pending and 2
                // acknowledged, 1 remains, and only the seek and request fields below are
                // recorded.
                internal.pendingOperations -= message.acknowledgedOperations
                // Seek and request changes are kept even while operations remain, so the latest
                // ones are applied once the count reaches zero.
                if (message.seekChanged) {
                    internal.pendingSeekPosition = message.seekPosition
                    internal.seekPending = true
                }
                if (message.requestChanged) {
                    internal.pendingRequest = message.request
                }
                if (internal.pendingOperations == 0) {
                    val timeline = message.playbackInfo.timeline
                    // A change from a non-empty timeline to an empty one resets the window index
                    // to -1 and the content position to 0.
                    if (!internal.playbackInfo.timeline.isEmpty() &&
                        timeline.isEmpty()
                    ) {
                        internal.currentWindowIndex = -1
                        internal.contentPositionUs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        val timelines = (timeline as ArrayTimeline).items
                        // The child count must match the holder count. Holder i then receives
                        // child i.
                        Logs.checkArgument(timelines.size == internal.mediaSourceHolders.size)
                        var i = 0
                        while (i < timelines.size) {
                            internal.mediaSourceHolders[i].timeline = timelines[i]
                            i++
                        }
                    }

                    if (internal.seekPending) {
                        // After a seek, the update is delivered only if the period or the position
                        // differs from the current info. A report of the same period and position
                        // goes through with deliver set to false.
                        deliver = message.playbackInfo.periodId != internal.playbackInfo.periodId ||
                            message.playbackInfo.positionUs != internal.playbackInfo.currentPositionUs
                        // The end position keeps this sentinel unless delivery happens.
                        var endPosition = -9223372036854775807L
                        if (deliver) {
                            endPosition = if (timeline.isEmpty() ||
                                message.playbackInfo.periodId.isAd()
                            ) {
                                message.playbackInfo.positionUs
                            } else {
                                val positionUs = message.playbackInfo.positionUs
                                timeline.getPeriodByUid(
                                    message.playbackInfo.periodId.periodUid,
                                    internal.period
                                )
                                // Outside an ad, the position is offset by the period's position
                                // in its window. For example, a position of 2,000,000 µs in a
                                // period that starts 300,000 µs into the window gives 2,300,000 µs.
                                positionUs + internal.period.positionInWindowUs
                            }
                        }

                        // Both paths clear seekPending before updating, so the next update is
                        // treated as a seek only if it carries its own seekChanged.
                        internal.seekPending = false
                        internal.updatePlaybackInfo(
                            message.playbackInfo,
                            1,
                            internal.pendingRequest,
                            false,
                            deliver,
                            internal.pendingSeekPosition,
                            endPosition,
                            -1
                        )
                    } else {
                        internal.seekPending = false
                        // Without a pending seek, delivery is off and the same sentinel end
                        // position is passed.
                        internal.updatePlaybackInfo(
                            message.playbackInfo,
                            1,
                            internal.pendingRequest,
                            false,
                            false,
                            internal.pendingSeekPosition,
                            -9223372036854775807L,
                            -1
                        )
                    }
                }
            }

            13 -> {
                val message = argument as PlayerMessage
                try {
                    // Acquire and release the message lock before delivering it.
                    synchronized(message) {}
                    try {
                        message.target.handleMessage(
                            message.type,
                            message.payload
                        )
                    } finally {
                        // markProcessed(true) runs in finally, so the message counts as processed
                        // even when its handler throws.
                        message.markProcessed(true)
                    }
                } catch (e: PlaybackException) {
                    // A PlaybackException from the handler is logged, then rethrown wrapped in an
                    // unchecked RuntimeException, which ends this task with that error.
                    Logs.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }

            14 -> {
                val wrapper = target as PlayerWrapper
                val state = wrapper.engine.state
                val player = state.player
                player.sendEvent(player.currentEventTime(), 1013, StatusEvent(5))
            }

            15 -> {
                val manager = target as CodecGate
                val codec = argument as MediaCodec?
                synchronized(manager.lock) {
                    if (!manager.cancelled) {
                        // Each call counts down one outstanding step. For example, with pending at
                        // 2, the first call leaves 1 and does nothing more. The second reaches 0,
                        // calls onReady and then starts the codec if one was passed. A third call
                        // takes pending to -1 and reports a failure.
                        manager.pending -= 1L
                        if (manager.pending == 0L) {
                            manager.onReady()
                            if (codec != null) {
                                // An IllegalStateException from start() is passed to fail as it
                                // is. Any other exception is first wrapped in one.
                                try {
                                    codec.start()
                                } catch (exception: IllegalStateException) {
                                    manager.fail(exception)
                                } catch (exception: Exception) {
                                    manager.fail(IllegalStateException(exception))
                                }
                            }
                        } else if (manager.pending < 0L) {
                            manager.fail(IllegalStateException())
                        }
                    }
                }
            }

            16 -> {
                val gate = target as RunGate
                // The runnable from argument runs only if the gate is open when the task executes.
                // Otherwise it is dropped without a retry.
                if (gate.isOpen) {
                    val runnable = argument as Runnable
                    runnable.run()
                }
            }

            else -> {
                // The proxy info comes from the broadcast intent's extras. With no extras, or no
                // proxy extra, info stays null and a removal is forwarded instead.
                val receiver = target as ProxyChangeListener.ProxyReceiver
                val payload = argument as Intent
                var info: ProxySettings? = null
                val extras = payload.extras
                if (extras != null) {
                    val proxy = extras.get(
                        "android.intent.extra.PROXY_INFO"
                    ) as ProxyInfo?
                    if (proxy != null) {
                        // An empty PAC URI maps to null rather than to its string form.
                        val pacUri = if (Uri.EMPTY == proxy.pacFileUrl) {
                            null
                        } else {
                            proxy.pacFileUrl.toString()
                        }
                        // A null host becomes the empty string. Port and exclusion list are passed
                        // unchanged.
                        info = ProxySettings(
                            proxy.host ?: "",
                            proxy.port,
                            pacUri,
                            proxy.exclusionList
                        )
                    }
                }
                val owner = receiver.owner
                val nativeHandle = owner.nativeHandle
                // Nothing is forwarded while nativeHandle is 0.
                if (nativeHandle != 0L) {
                    // Hand the new proxy configuration, or its removal, to native code.
                    if (info != null) {
                        N_2.`MyoFZt$2`(
                            nativeHandle,
                            owner,
                            info.host,
                            info.port,
                            info.pacUrl,
                            info.exclusions
                        )
                    } else {
                        N_2.MCIk73GZ(nativeHandle, owner)
                    }
                }
            }
        }
    }
}
