import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the paused main looper until [done] holds or [millis] have passed; work on other threads goes on meanwhile. */
fun runLooperUntil(millis: Long = 5000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        // done is checked once more on timeout, so a success at the last moment still counts.
        if (done() || System.currentTimeMillis() > end) return done()
        // The short sleep lets background threads make progress between idles.
        Thread.sleep(20)
    }
}
