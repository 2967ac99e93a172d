/*
 * Runs the app for inspection rather than for assertions. The looper gets fixed spans of time for
 * loading to finish, and the decor view is drawn with native graphics so that the PNG holds real
 * pixels. The server is stopped once the picture is written.
 */
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.samyak2403.iptvmine.InternetSpeed.InternetSpeedActivity
import com.samyak2403.iptvmine.MainActivity
import com.samyak2403.iptvmine.R
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start: hosts the app under Robolectric with stubs/server behind the proxy settings, prints
 * the texts on the screen and writes target/screen.png. -Dscreen=speed starts the speed test,
 * -Dsearch=TEXT types into the channel search.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun start() {
        StubServer.start()
        val screen = if (System.getProperty("screen") == "speed") InternetSpeedActivity::class.java else MainActivity::class.java
        val activity = Robolectric.buildActivity(screen).setup().get()
        // The condition never holds, so this always runs for the full 3 s.
        runLooper(3000)
        System.getProperty("search")?.let {
            activity.findViewById<EditText>(R.id.search)!!.setText(it)
            runLooper(500)
        }
        val decor = activity.window.decorView
        println(texts(decor).joinToString("\n"))
        // The bitmap is sized to the decor view as laid out by setup; PNG output is lossless.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        StubServer.stop()
    }

    private fun runLooper(millis: Long) = runLooperUntil(millis) { false }

    /**
     * A depth-first walk in which a hidden view hides its whole subtree, empty texts are dropped,
     * and views that are not text contribute nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
