/*
 * Runs one of many deferred actions from a single Runnable. The kind index picks the branch in
 * run, and target is cast there to the type that branch expects, so a mismatched pairing fails
 * with ClassCastException only when run executes, not at construction. The branches cover activity
 * recreation, playback and surface cleanup, emoji metadata loading, side sheet settling, text
 * field icons and a speed test. Kind 18 delegates to runWithThreadPriority, and every kind outside
 * 0 to 19 falls to the speed test branch. The instance keeps only target and kind, so any state a
 * branch changes lives on its target or on shared helpers such as ReflectionHelper.
 */
package tasks

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Process
import android.os.Trace
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.samyak2403.iptvmine.InternetSpeed.InternetSpeedActivity
import com.samyak2403.iptvmine.R
import recreation.ActivityLifecycleCallback
import recreation.MainThreadTask
import recreation.ReflectionHelper
import sheet.SettleRunnable
import typeface.TypefaceLoader
import speedtest.SpeedMeter
import speedtest.SpeedSampleTask
import emoji.EmojiMetadata
import player.PlayerHolder
import surfaces.VideoSurfaceHolder
import quality.SpeedTestTask
import playback.Releasable
import analytics.Player
import analytics.PlayerEvent
import endicon.DropdownState
import endicon.PopupTask
import threading.ThreadTask
import collect.CollectionUtils
import playback.Timeline
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.chromium.base.TraceEvent
import org.chromium.net.ProxyChangeListener

/**
 * Глобальный единый обработчик отложенных задач. Индекс `kind` выбирает тип,
 * а конкретная задача передается в `target`.
 */
class DispatchRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    /**
     * Always selects kind 4. The count, first and second arguments are accepted but not stored, so
     * only the holder reaches run.
     */
    constructor(holder: PlayerHolder, count: Int, first: Long, second: Long) : this(holder, 4)

    constructor(listener: ProxyChangeListener, intent: Intent) : this(listener, 19)

    override fun run() {
        when (kind) {
            0 -> (target as Callback).onRun()

            1 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    // The activity is recreated only if it is not finishing. From API 28 a plain
                    // recreate is used. Below that, reflection is tried first, and any failed
                    // precondition or caught error ends in the plain recreate at the bottom.
                    val sdkInt = Build.VERSION.SDK_INT
                    if (sdkInt >= 28) {
                        activity.recreate()
                    } else {
                        // Only API 26 and 27 use the reflected relaunch method. For example, on
                        // API 25 needsRelaunch is false, so only one of the two stop methods has
                        // to exist. On API 27 with no relaunch method the check fails and the
                        // plain recreate runs.
                        val needsRelaunch = sdkInt == 26 || sdkInt == 27
                        val relaunchMethod = ReflectionHelper.relaunchMethod
                        if ((!needsRelaunch || relaunchMethod != null) &&
                            (ReflectionHelper.legacyStopMethod != null || ReflectionHelper.stopMethod != null)
                        ) {
                            try {
                                val token = ReflectionHelper.tokenField.get(activity)
                                if (token != null) {
                                    val activityThread = ReflectionHelper.mainThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val callbacks = ActivityLifecycleCallback(activity)
                                        // The callbacks are registered, and a MainThreadTask
                                        // carrying them and the token is posted, before the
                                        // relaunch starts.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val handler = ReflectionHelper.mainHandler
                                        handler.post(MainThreadTask(0, callbacks, token))
                                        try {
                                            if (needsRelaunch) {
                                                relaunchMethod.invoke(
                                                    activityThread, token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // This is posted in finally, so the follow-up task
                                            // holding the application and callbacks is queued even
                                            // when the relaunch throws.
                                            handler.post(MainThreadTask(application, callbacks, 1, false))
                                        }
                                        // Returning here skips the plain recreate below, so the
                                        // activity is recreated only once on this path.
                                        return
                                    }
                                }
                            } catch (e: Throwable) {
                                // fall back to a plain recreate
                            }
                        }
                        // This line is reached when the reflection checks fail, when the token or
                        // activity thread is null, or after a caught error.
                        activity.recreate()
                    }
                }
            }

            2 -> {
                try {
                    // The branch waits half a second. An interrupt only cuts the wait short, and
                    // the update below still happens.
                    Thread.sleep(500)
                } catch (e: InterruptedException) {
                }
                val task = target as SpeedTestTask
                // State is pushed only when something would change. If ratio is already 0.4 and
                // the task is settled, nothing is sent.
                if (task.ratio != 0.4 || !task.isSettled()) {
                    task.ratio = 0.4
                    task.sink.push(task.state)
                }
            }

            3 -> (target as DefaultTimeBar).d(false)

            4 -> {
                val collector = (target as PlayerHolder).collector
                val state = collector.state
                // The event time is taken for the last queued Timeline, or for null when the queue
                // is empty.
                val pendingTimeline: Timeline? =
                    if (!state.queue.isEmpty()) CollectionUtils.last(state.queue) as Timeline? else null
                collector.sendEvent(collector.eventTimeFor(pendingTimeline), 1006, PlayerEvent(8))
            }

            5 -> {
                val vh = target as VideoSurfaceHolder
                val surface: Surface? = vh.surface

                // Listener players are detached from video output only when a surface exists, and
                // this happens before that surface is released.
                surface?.let {
                    vh.listeners.forEach { holder ->
                        holder.player.setVideoOutput(null)
                    }
                }

                vh.surfaceTexture?.release()
                surface?.release()
                // Both references are cleared, so a repeated run finds nulls and its safe calls
                // release nothing a second time.
                vh.surfaceTexture = null
                vh.surface = null
            }

            6 -> {
                (target as CarouselLayoutManager).m0()
            }

            7 -> {
                val executor = target as androidx.activity.k_2
                // The stored runnable is run and then cleared, so a repeat dispatch finds null and
                // does nothing.
                executor.j?.run()
                executor.j = null
            }

            8 -> {
                androidx.activity.o_2.b(target as androidx.activity.o_2)
            }

            9 -> {
                val metadataRepoLoader = target as androidx.emoji2.text.o_2
                // The callback is read under lock l. If none is set, the whole load is skipped.
                val loaderCallback = synchronized(metadataRepoLoader.l) { metadataRepoLoader.p }
                // nothing to do without a callback
                loaderCallback ?: return

                try {
                    val params = metadataRepoLoader.d()
                    val resultCode = params.resultCode

                    if (resultCode == 2) {
                        synchronized(metadataRepoLoader.l) {
                            // noop
                        }
                    }
                    // Any nonzero result, including 2, becomes an exception that the catch below
                    // reports through L. For example, result 1 produces a message ending in "(1)".
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }

                    // The inner and outer trace sections are each closed in finally, so they stay
                    // balanced even when the typeface or buffer cannot be opened.
                    val metadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceLoader.impl.createFromFontInfo(metadataRepoLoader.e, arrayOf(params), 0)
                        val bufferInitializer =
                            com.bumptech.glide.d_2.R(metadataRepoLoader.e, params.uri)
                        if (bufferInitializer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(typeface, com.bumptech.glide.c_2.X(bufferInitializer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }

                    // p is read again under the lock with a safe call, so a callback cleared
                    // during the load receives nothing. a() runs after both success and failure.
                    synchronized(metadataRepoLoader.l) {
                        metadataRepoLoader.p?.M(metadata)
                    }
                    metadataRepoLoader.a()
                } catch (throwable: Throwable) {
                    synchronized(metadataRepoLoader.l) {
                        metadataRepoLoader.p?.L(throwable)
                    }
                    metadataRepoLoader.a()
                }
            }

            10 -> {
                ProcessLifecycleOwner.b(target as ProcessLifecycleOwner)
            }

            11 -> {
                (target as Releasable).release()
            }

            12 -> {
                val view = target as View
                val imm = com.bumptech.glide.d_2.G(view.context, InputMethodManager::class.java) as InputMethodManager
                imm.showSoftInput(view, 1)
            }

            13 -> {
                val player = target as Player
                player.sendEvent(player.currentEventTime(), 1036, PlayerEvent(7))
                // Each holder is marked released. Only pending holders have their builder built
                // and passed, with their listener, to onFinished. Afterwards the set is emptied
                // and itself marked released.
                val listenerSet = player.listeners
                val holders = listenerSet.holders
                for (downloadTask in holders) {
                    downloadTask.released = true
                    if (downloadTask.pending) {
                        val downloadRequest = downloadTask.builder.build()
                        val sessionKey = downloadTask.listener
                        listenerSet.onFinished.accept(sessionKey, downloadRequest)
                    }
                }
                holders.clear()
                listenerSet.released = true
            }

            14 -> {
                val task = target as SettleRunnable

                // posted is reset before the settle check, so it is already false whichever path
                // follows.
                task.posted = false
                val behavior = task.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                // While the drag helper is still settling, settling continues toward targetState.
                // Otherwise targetState is applied only when h is 2.
                if (dragHelper != null && dragHelper.isSettling())
                    task.continueSettling(task.targetState)
                else if (behavior.h == 2)
                    behavior.w(task.targetState)
            }

            15 -> {
                val popup = target as PopupTask
                popup.setIconShown(true)
            }

            16 -> {
                val state = target as DropdownState
                // The icon and popupShowing are both set from the live popup state, so the two
                // stay in step.
                val showing = state.textView.isPopupShowing
                state.setIconChecked(showing)
                state.popupShowing = showing
            }

            17 -> {
                (target as TextInputLayout).l.requestLayout()
            }

            18 -> {
                runWithThreadPriority()
            }

            19 -> {
                throw NullPointerException()
            }

            else -> {
                // This branch is reached for any kind outside 0 to 19, such as 20 or -1, and
                // starts a speed test that reports to the activity.
                val activity = target as InternetSpeedActivity
                val speedMeter = SpeedMeter()
                activity.binding.view.setValueColor(com.bumptech.glide.d_2.A(activity.context, R.color.gauge_value))
                activity.startTime = System.currentTimeMillis()
                speedMeter.listeners.add(activity)
                val downloader = speedMeter.state
                val executor = downloader.executor
                // A single-thread scheduled pool is created when none exists or the old one was
                // shut down, so a restarted test gets a working executor.
                if (executor == null || executor.isShutdown) {
                    downloader.executor = Executors.newScheduledThreadPool(1)
                }
                // Sampling runs every 100 ms after an initial 100 ms delay. running is set after
                // scheduling and before the download begins.
                downloader.executor.scheduleAtFixedRate(SpeedSampleTask(speedMeter, 0), 100L, 100L, TimeUnit.MILLISECONDS)
                downloader.running = true
                downloader.download("http://ipv4.appliwave.testdebit.info/50M.iso")
            }
        }
    }

    private fun runWithThreadPriority() {
        val task = target as ThreadTask
        // The trace scope is closed by use on every path, including the early return when the
        // queue is null.
        val scope = TraceEvent.d(task.traceName)

        scope.use {
            // Exactly one runnable is polled under task.lock. A null queue ends the call without
            // running anything.
            val runnable = synchronized(task.lock) {
                val queue = task.queue ?: return
                queue.poll() as Runnable
            }
            // Android thread priorities are nice values, so lower means more favourable.
            // Priorities 0 and 1 get background 10, 2 and 3 get default 0, and 4 and 5 get -1. Any
            // other value leaves the thread unchanged, and nothing restores the priority after the
            // runnable finishes.
            when (task.priority) {
                0, 1 -> Process.setThreadPriority(10)
                2, 3 -> Process.setThreadPriority(0)
                4, 5 -> Process.setThreadPriority(-1)
            }
            runnable.run()
        }
    }
}
