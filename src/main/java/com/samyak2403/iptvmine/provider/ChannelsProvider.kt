package com.samyak2403.iptvmine.provider

import android.content.Context
import com.samyak2403.iptvmine.R
import com.samyak2403.iptvmine.model.Channel

/** Holds the playlist address, the loaded channels and the last error, and tells its screen. */
class ChannelsProvider(val sourceUrl: String) {
    fun interface Listener {
        fun onChanged(provider: ChannelsProvider)
    }

    constructor(context: Context) : this(context.getString(R.string.playlist_url))

    var channels: List<Channel> = emptyList()
    var error: String? = null
    var listener: Listener? = null

    /** Each `#EXTINF:...,Name` line and the URL line after it make a Channel; other lines are skipped. */
    fun parseM3UFile(content: String): List<Channel> {
        val channels = ArrayList<Channel>()
        var info: String? = null
        for (line in content.lines().map { it.trim() }) {
            if (line.startsWith("#EXTINF:")) {
                // A later #EXTINF line replaces one whose URL line never came.
                info = line
            } else if (info != null && line.isNotEmpty() && !line.startsWith("#")) {
                // The name is what follows the last quote, then the first comma: `#EXTINF:-1
                // tvg-logo="a.png",News` gives News.
                val name = info.substring(info.lastIndexOf('"') + 1).substringAfter(',').trim()
                // The logo is empty when the line has no tvg-logo attribute.
                val logo = Regex("tvg-logo=\"([^\"]*)\"").find(info)?.groupValues?.get(1) ?: ""
                channels.add(Channel(name, logo, line))
                info = null
            }
        }
        return channels
    }
}
