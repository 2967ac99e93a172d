/*
 * Robolectric tests that build each dispatch runnable from an int selector and one or two targets,
 * run it, and assert the side effect the selected case leaves. Work that a case posts or delays
 * runs only when a test idles the shared main-looper shadow. loadFont dispatches the emoji loader
 * with a callback that records each outcome.
 */
import android.app.Activity
import android.app.DownloadManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.emoji2.text.o_2
import app.dispatch.Downloader
import app.dispatch.SwitchRunnable
import async.ResultCallable
import async.ResultConsumer
import emoji.EmojiMetadata
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resource.ResourceReference
import result.ResultListener
import result.ResultTask
import result.TaskResult
import speedtest.SpeedSampleTask
import speedtest.SpeedTestTask
import tasks.DispatchRunnable
import tasks.ScopedRunner
import tracking.ReferenceTracker

@RunWith(RobolectricTestRunner::class)
class TasksTest {
    private val context = RuntimeEnvironment.getApplication()
    private val main = shadowOf(Looper.getMainLooper())

    @Test
    fun smallCallbacksRun() {
        // Selector 0 must clear pending and enqueue a DownloadManager request for the URI.
        val downloader = Downloader(context).apply { pending = true }
        SwitchRunnable(0, downloader, Uri.parse("http://files.example/a.bin")).run()
        val manager = shadowOf(context.getSystemService(DownloadManager::class.java))
        assertFalse(downloader.pending)
        assertEquals(Uri.parse("http://files.example/a.bin"), shadowOf(manager.getRequest(0)).uri)

        // seen keeps call order, so one assertion proves that each callback ran once, in sequence,
        // without idling the looper.
        val seen = ArrayList<Any>()
        SwitchRunnable(2, font.TypefaceListener { seen.add(it) }, Typeface.MONOSPACE).run()
        SwitchRunnable(3, util.IntSource { 42 }, callback.IntConsumer { seen.add(it) }).run()
        DispatchRunnable(tasks.Callback { seen.add("onRun") }, 0).run()
        assertEquals(listOf<Any>(Typeface.MONOSPACE, 42, "onRun"), seen)

        var released = false
        // runCatching swallows the exception, yet released must still be true, so the release has
        // to run even when the wrapped runnable throws.
        runCatching { SwitchRunnable(10, ScopedRunner { released = true }, Runnable { throw IllegalStateException() }).run() }
        assertTrue(released)
    }

    @Test
    fun profileInstallWaitsFiveSeconds() {
        val marker = File(context.filesDir, "profileinstaller_profileWrittenFor_lastUpdateTime.dat")
        SwitchRunnable(11, Any(), context).run()
        // 4999 ms is just short of five seconds, so the marker must not exist yet; another 1000 ms
        // makes 5999 ms, and then it must exist.
        main.idleFor(Duration.ofMillis(4999))
        assertFalse(marker.exists())
        main.idleFor(Duration.ofMillis(1000))
        assertTrue(marker.exists())
    }

    @Test
    fun recreateSkipsFinishingActivities() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val first = controller.get()
        // Selector 1 recreates a live activity once the looper runs, so the controller then holds
        // a new instance; after finish() the same selector must do nothing.
        DispatchRunnable(first, 1).run()
        main.idle()
        val second = controller.get()
        assertNotSame(first, second)
        second.finish()
        DispatchRunnable(second, 1).run()
        main.idle()
        assertSame(second, controller.get())
    }

    /**
     * Records the metadata or the throwable in results, and returns the loader so that its
     * callback p can be checked afterwards.
     */
    private fun loadFont(file: File, resultCode: Int, results: MutableList<Any>): o_2 {
        val loader = o_2(context, o_2.FontInfo(Uri.fromFile(file), resultCode), object : o_2.Callback {
            override fun M(metadata: EmojiMetadata) { results.add(metadata) }
            override fun L(error: Throwable) { results.add(error) }
        })
        DispatchRunnable(loader, 9).run()
        return loader
    }

    @Test
    fun emojiFontLoadsOrReportsItsError() {
        val font = File.createTempFile("emoji", ".ttf").apply { writeBytes(byteArrayOf(0, 1, 0, 0, 0, 7, 0, 0)) }
        val results = ArrayList<Any>()
        // Every outcome must clear p; code 0 on a readable file gives metadata, while code 1 and a
        // missing file each add one throwable.
        assertNull(loadFont(font, 0, results).p)
        assertEquals(7, (results.single() as EmojiMetadata).tableCount)
        assertNull(loadFont(font, 1, results).p)
        assertNull(loadFont(File(font.path + ".missing"), 0, results).p)
        assertTrue(results.drop(1).all { it is Throwable } && results.size == 3)

        // A null callback must not make the dispatch throw.
        val silent = o_2(context, o_2.FontInfo(Uri.fromFile(font), 0), null)
        DispatchRunnable(silent, 9).run()
    }

    @Test
    fun collectedReferencesAreCleanedUp() {
        val tracker = ReferenceTracker()
        val reference = ResourceReference(tracker, Any())
        // The daemon thread cannot keep the JVM alive if selector 1 never returns; the loop polls
        // every 10 ms for up to 5000 ms.
        Thread(SpeedSampleTask(tracker, 1)).apply { isDaemon = true }.start()
        reference.enqueue()
        val end = System.currentTimeMillis() + 5000
        while (tracker.references.isNotEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(tracker.references.isEmpty())
    }

    @Test
    fun resultsReachListenersOrConsumers() {
        val seen = ArrayList<String>()
        val task = ResultTask()
        // Two listeners make each outcome appear twice, and the run before any result is set must
        // notify nobody.
        repeat(2) {
            task.listeners.add(object : ResultListener {
                override fun onResult(value: Any) { seen.add("value $value") }
                override fun onFailure(error: Throwable) { seen.add("error ${error.message}") }
            })
        }
        SpeedSampleTask(task, 15).run()
        task.result = TaskResult("v", null)
        SpeedSampleTask(task, 15).run()
        task.result = TaskResult(null, Exception("e"))
        SpeedSampleTask(task, 15).run()
        assertEquals(listOf("value v", "value v", "error e", "error e"), seen)

        val consumed = ArrayList<Any?>()
        // Outcomes are posted to the handler's looper, so nothing arrives before main.idle(); the
        // throwing callable delivers null.
        for (callable in listOf(ResultCallable { "r" }, ResultCallable { throw Exception() })) {
            SpeedTestTask().apply {
                payload = callable
                handler = Handler(Looper.getMainLooper())
                url = ResultConsumer { consumed.add(it); consumed.add(Looper.myLooper() == Looper.getMainLooper()) }
            }.run()
        }
        assertTrue(consumed.isEmpty())
        main.idle()
        assertEquals(listOf("r", true, null, true), consumed)
    }
}
