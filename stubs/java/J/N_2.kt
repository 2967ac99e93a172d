package J

import org.chromium.net.ProxyChangeListener
import proxyconfig.ProxySettings

/** Stand-in for the native proxy service: keeps each handle's proxy, readable in [proxies]. */
object N_2 {
    val proxies = HashMap<Long, ProxySettings>()

    fun `MyoFZt$2`(handle: Long, owner: ProxyChangeListener, host: String, port: Int, pacUrl: String?, exclusions: Array<String>?) {
        proxies[handle] = ProxySettings(host, port, pacUrl, exclusions)
    }

    fun MCIk73GZ(handle: Long, owner: ProxyChangeListener) {
        proxies.remove(handle)
    }
}
