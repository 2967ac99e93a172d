/*
 * Robolectric tests for the channel list. Each UI test starts StubServer, launches MainActivity
 * and runs the main looper with runLooperUntil until the adapter fills. It then checks the
 * playlist order, case-insensitive search, and the error view when the server is gone. Two tests
 * work on the model directly: one round-trips a Channel through a Parcel, the other feeds the M3U
 * parser. The @After hook stops the server after every test.
 */
import android.os.Parcel
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.samyak2403.iptvmine.MainActivity
import com.samyak2403.iptvmine.R
import com.samyak2403.iptvmine.model.Channel
import com.samyak2403.iptvmine.provider.ChannelsProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelsTest {
    @After
    fun stopServer() = StubServer.stop()

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun names(activity: MainActivity): List<String> {
        val adapter = activity.findViewById<ListView>(R.id.channels)!!.adapter
        return (0 until adapter.count).map { adapter.getItem(it) as String }
    }

    @Test
    fun browseShowsThePlaylistInOrder() {
        StubServer.start()
        val activity = start()
        assertTrue(runLooperUntil { names(activity).isNotEmpty() })
        assertEquals(listOf("News 24", "Sports One", "Renewal TV"), names(activity))
    }

    @Test
    fun searchFiltersIgnoringCase() {
        StubServer.start()
        val activity = start()
        runLooperUntil { names(activity).size == 3 }
        val search = activity.findViewById<EditText>(R.id.search)!!
        for ((text, expected) in listOf(
            "new" to listOf("News 24", "Renewal TV"),
            "" to listOf("News 24", "Sports One", "Renewal TV"),
            "zzz" to emptyList(),
        )) {
            search.setText(text)
            // The condition never holds, so this just runs the looper for 200 ms and gives the
            // filter time to apply.
            runLooperUntil(200) { false }
            assertEquals(expected, names(activity))
        }
    }

    @Test
    fun unreachablePlaylistShowsTheError() {
        StubServer.start()
        // The server is started and stopped at once, so the playlist is unreachable when
        // MainActivity loads.
        StubServer.stop()
        val activity = start()
        val error = activity.findViewById<TextView>(R.id.error)!!
        assertTrue(runLooperUntil { error.visibility == View.VISIBLE })
        assertTrue(error.text.isNotEmpty())
        assertEquals(emptyList<String>(), names(activity))
    }

    @Test
    fun channelSurvivesAParcel() {
        val parcel = Parcel.obtain()
        Channel("News 24", "http://logo", "http://stream").writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = Channel.CREATOR.createFromParcel(parcel)
        assertEquals(listOf("News 24", "http://logo", "http://stream"), listOf(copy.name, copy.logoUrl, copy.streamUrl))
        // newArray must return an array of the requested size, filled with nulls.
        assertEquals(listOf(null, null, null), Channel.CREATOR.newArray(3).toList())
    }

    @Test
    fun parserSkipsEverythingButEntries() {
        // The input mixes a header, a blank line, a comment, a URL with no #EXTINF before it, and
        // a trailing #EXTINF with no URL; only A, B and C should come out.
        val channels = ChannelsProvider("http://x").parseM3UFile(
            "#EXTM3U\n\n#EXTINF:-1 tvg-logo=\"http://l/a,b.png\",A, B\n# comment\nhttp://s/a\nhttp://s/orphan\n#EXTINF:-1,C\nhttp://s/c\n#EXTINF:-1,D"
        )
        assertEquals(listOf("A, B", "C"), channels.map { it.name })
        // A quoted logo containing a comma is kept whole, the title keeps commas after the first
        // one, and an entry without tvg-logo gets an empty logoUrl.
        assertEquals(listOf("http://l/a,b.png", ""), channels.map { it.logoUrl })
        assertEquals(listOf("http://s/a", "http://s/c"), channels.map { it.streamUrl })
    }
}
