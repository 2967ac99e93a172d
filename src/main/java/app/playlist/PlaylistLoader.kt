/*
 * Downloads an M3U playlist from the provider's source URL and parses it through the provider. It
 * then hands the resulting channels, or any failure, to the main dispatcher.
 */
package app.playlist

import com.samyak2403.iptvmine.provider.ChannelsProvider

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaylistLoader(
    private val provider: ChannelsProvider
) {

    suspend fun load() {
        try {
            val connection = URL(provider.sourceUrl).openConnection() as HttpURLConnection
            // Both timeouts are 10 seconds. The connection is closed in finally even if reading
            // fails.
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000

            val content = try {
                connection.inputStream.bufferedReader().use { reader ->
                    reader.readText()
                }
            } finally {
                connection.disconnect()
            }
            val channels = provider.parseM3UFile(content)
            // Download and parsing run on the caller's dispatcher. Only the final hand-off
            // switches to Main.
            withContext(Dispatchers.Main) {
                updateChannels(provider, channels)
            }
        } catch (error: Exception) {
            withContext(Dispatchers.Main) {
                reportError(provider, error)
            }
        }
    }
}
