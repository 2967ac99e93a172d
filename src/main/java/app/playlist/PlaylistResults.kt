/*
 * Records a playlist load's outcome on the provider, channels or error text, and then notifies its
 * listener if one is set.
 */
package app.playlist

import com.samyak2403.iptvmine.model.Channel
import com.samyak2403.iptvmine.provider.ChannelsProvider

fun updateChannels(provider: ChannelsProvider, channels: List<Channel>) {
    provider.channels = channels
    provider.listener?.onChanged(provider)
}

fun reportError(provider: ChannelsProvider, error: Exception) {
    // An exception without a message still produces non-null error text.
    provider.error = error.message ?: error.toString()
    provider.listener?.onChanged(provider)
}
