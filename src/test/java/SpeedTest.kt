/*
 * Robolectric tests for the speed test screen and SpeedMeter. On launch the activity downloads
 * from StubServer. A TextWatcher on binding.reading records every reading, which must rise to 100%
 * and then stay still. Failures are checked both through the screen and through a bare SpeedMeter.
 * Uploads go through SpeedTestTask on a socket to StubServer. quality.SpeedTestTask is checked
 * through DispatchRunnable kind 2.
 */
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.samyak2403.iptvmine.InternetSpeed.InternetSpeedActivity
import com.samyak2403.iptvmine.R
import java.net.Socket
import java.net.URL
import listener.SpeedListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import report.SpeedReport
import speedtest.SpeedMeter
import speedtest.SpeedTestTask
import tasks.DispatchRunnable

@RunWith(RobolectricTestRunner::class)
class SpeedTest {
    @After
    fun stopServer() = StubServer.stop()

    private fun start() = Robolectric.buildActivity(InternetSpeedActivity::class.java).setup().get()

    /**
     * Collects every text the reading view takes, in order, through afterTextChanged.
     */
    private fun readings(activity: InternetSpeedActivity) = ArrayList<String>().also { texts ->
        activity.binding.reading.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                texts.add(s.toString())
            }
        })
    }

    @Test
    fun downloadReportsRisingProgressThenStops() {
        StubServer.start()
        val activity = start()
        val texts = readings(activity)
        assertTrue(runLooperUntil(10000) { texts.lastOrNull()?.endsWith(" 100%") == true })
        // Takes the last word of each reading without its %, then requires at least three values
        // that never decrease and that start below 100.
        val percents = texts.map { it.substringAfterLast(' ').removeSuffix("%").toInt() }
        assertTrue(texts.toString(), percents.size >= 3 && percents == percents.sorted() && percents.first() < 100)
        assertTrue(texts.last().contains(" Mbit/s") && activity.binding.view.value > 0)
        assertEquals(activity.getColor(R.color.gauge_value), activity.binding.view.valueColor)
        val reports = texts.size
        // Waits 400 ms more; any new reading in that time would mean sampling outlived the run.
        runLooperUntil(400) { false }
        assertEquals("sampling goes on after the end", reports, texts.size)
    }

    @Test
    fun downloadErrorIsShownAndEndsTheRun() {
        StubServer.start()
        // With no server, the download made on launch fails with a message that contains
        // "refused".
        StubServer.stop()
        val activity = start()
        assertTrue(runLooperUntil { activity.binding.reading.text.contains("refused") })

        val meter = SpeedMeter()
        val errors = ArrayList<String?>()
        meter.listeners.add(object : SpeedListener {
            override fun onProgress(report: SpeedReport) {}
            override fun onError(message: String?) {
                errors.add(message)
            }
        })
        // running is set by hand, and it must be false again once the error is reported.
        meter.state.running = true
        meter.state.download("http://ipv4.appliwave.testdebit.info/50M.iso")
        assertTrue(runLooperUntil { errors.isNotEmpty() })
        assertFalse(meter.state.running)
    }

    @Test
    fun uploadPostsOnTheSocketAndReports() {
        StubServer.start()
        StubServer.stop()
        val activity = start()
        val reading: TextView = activity.binding.reading
        runLooperUntil { reading.text.isNotEmpty() }
        StubServer.start()
        val meter = SpeedMeter()
        meter.listeners.add(activity)
        val executor = meter.state
        // Each call writes an upload request for /upload on executor.socket; the server side
        // records the request line and host.
        fun upload() = SpeedTestTask(executor, "/upload", URL("http://speed.example/upload"), 0).run()

        executor.socket = Socket("127.0.0.1", StubServer.port)
        reading.text = ""
        upload()
        assertTrue(runLooperUntil { StubServer.lastPost != null && reading.text.contains("Mbit/s") })
        assertEquals("POST /upload HTTP/1.1", StubServer.lastPost)
        assertEquals("speed.example", StubServer.lastPostHost)

        StubServer.lastPost = null
        reading.text = ""
        // With the socket already closed, the upload sends nothing and the reading stays empty.
        executor.socket.close()
        upload()
        runLooperUntil(300) { false }
        assertNull(StubServer.lastPost)
        assertEquals("", reading.text.toString())

        // With output shut down the write fails: the error text mentioning "shut" is shown, the
        // socket ends up closed and hasError is set.
        executor.socket = Socket("127.0.0.1", StubServer.port).apply { shutdownOutput() }
        upload()
        assertTrue(runLooperUntil { reading.text.contains("shut") })
        assertTrue(executor.socket.isClosed && executor.hasError)
    }

    @Test
    fun qualityRatioSettlesAtPointFourOnce() {
        val pushed = ArrayList<Any?>()
        val task = quality.SpeedTestTask { pushed.add(it) }
        task.state = "hd"
        // Kind 2 sets ratio to 0.4 and pushes the current state once; after settled is set, a
        // second run pushes nothing more.
        DispatchRunnable(task, 2).run()
        assertEquals(0.4, task.ratio, 0.0)
        assertEquals(listOf<Any?>("hd"), pushed)
        task.settled = true
        DispatchRunnable(task, 2).run()
        assertEquals(1, pushed.size)
    }
}
