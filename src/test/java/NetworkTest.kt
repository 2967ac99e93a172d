/*
 * Robolectric tests for network plumbing. Each test drives one piece directly and checks its
 * visible effect. A proxy-change broadcast goes through ProxyChangeListener's receiver.
 * Connectivity checks run as SpeedSampleTask kind 16 against a shadowed ConnectivityManager.
 * Queued ThreadTask work runs through DispatchRunnable kind 18. SwitchRunnable kind 16 is checked
 * against a RunGate.
 */
import J.N_2
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Proxy
import android.net.ProxyInfo
import android.os.Looper
import android.os.Process
import app.dispatch.SwitchRunnable
import java.util.ArrayDeque
import netmonitor.NetworkObserver
import org.chromium.net.NetworkChangeNotifier
import org.chromium.net.ProxyChangeListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import proxyconfig.RunGate
import speedtest.SpeedSampleTask
import tasks.DispatchRunnable
import threading.ThreadTask

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun broadcast(handle: Long, proxy: ProxyInfo?) {
        val intent = Intent(Proxy.PROXY_CHANGE_ACTION).putExtra("android.intent.extra.PROXY_INFO", proxy)
        ProxyChangeListener.ProxyReceiver(ProxyChangeListener(handle)).onReceive(context, intent)
        // Idling the main looper runs anything the receiver posted before the assertions read the
        // result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun proxyChangesReachTheNativeSide() {
        val proxy = ProxyInfo.buildDirectProxy("proxy.example", 8080, listOf("a.example", "b.example"))
        broadcast(7, proxy)
        val settings = N_2.proxies[7]!!
        assertEquals("proxy.example" to 8080, settings.host to settings.port)
        assertNull(settings.pacUrl)
        assertArrayEquals(arrayOf("a.example", "b.example"), settings.exclusions)
        // A null proxy removes the entry for handle 7, and a broadcast for handle 0 stores
        // nothing, so the map ends up empty.
        broadcast(7, null)
        assertNull(N_2.proxies[7])
        broadcast(0, proxy)
        assertEquals(emptyMap<Long, Any>(), N_2.proxies)
    }

    private fun network(type: Int, subtype: Int, connected: Boolean) {
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detailed = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(context.getSystemService(ConnectivityManager::class.java)!!)
            .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detailed, type, subtype, true, state))
    }

    @Test
    fun networkChecksReportWhatChanged() {
        network(ConnectivityManager.TYPE_WIFI, 0, true)
        val notifier = NetworkChangeNotifier(context)
        val observer = NetworkObserver(context, notifier)
        val check = SpeedSampleTask(observer, 16)

        network(ConnectivityManager.TYPE_MOBILE, 1, true)
        // With skipNextCheck set, the first run changes nothing and lastType keeps -1; the second
        // run picks up the mobile network.
        observer.skipNextCheck = true
        check.run()
        assertEquals(-1, notifier.lastType)
        check.run()
        assertEquals(ConnectivityManager.TYPE_MOBILE, notifier.d)
        // After the change, the recorded type, subtype and network id all match the new network.
        assertEquals(listOf(ConnectivityManager.TYPE_MOBILE, 1, notifier.getCurrentDefaultNetId()), listOf(notifier.lastType, notifier.lastSubtype, notifier.lastNetId))

        network(ConnectivityManager.TYPE_MOBILE, 2, true)
        check.run()
        assertEquals(2, notifier.lastSubtype)

        network(ConnectivityManager.TYPE_MOBILE, 2, false)
        check.run()
        // A disconnect records connectivity 1, a reconnect records 2, and lastState then reads as
        // connected.
        assertEquals(1, notifier.lastConnectivity)
        network(ConnectivityManager.TYPE_MOBILE, 2, true)
        check.run()
        assertEquals(2, notifier.lastConnectivity)
        assertEquals(true, observer.lastState.connected)
    }

    @Test
    fun queuedTasksRunAtTheirPriority() {
        val priorities = ArrayList<Int>()
        for (priority in listOf(0, 2, 4)) {
            val queue = ArrayDeque<Runnable>(listOf(Runnable { priorities.add(Process.getThreadPriority(Process.myTid())) }))
            DispatchRunnable(ThreadTask("task", queue, priority), 18).run()
        }
        // Requested priorities 0, 2 and 4 become thread priorities 10, 0 and -1, so the value is
        // mapped rather than applied as it is.
        assertEquals(listOf(10, 0, -1), priorities)
        // A ThreadTask without a queue must run without throwing.
        DispatchRunnable(ThreadTask("task", null, 0), 18).run()
    }

    @Test
    fun runGateDropsWorkWhileClosed() {
        var runs = 0
        val gate = RunGate(true)
        SwitchRunnable(16, gate, Runnable { runs++ }).run()
        gate.isOpen = false
        SwitchRunnable(16, gate, Runnable { runs++ }).run()
        // Only the run made before the gate closed is counted.
        assertEquals(1, runs)
    }
}
