/*
 * Lists channel names under a search box. When the view is created it builds the adapter,
 * registers itself as the provider's listener and loads the playlist on a new thread. Each change
 * report shows or hides the error and re-applies the stored query. Typing posts a SwitchRunnable
 * that carries the text.
 */
package com.samyak2403.iptvmine.screens

import android.app.Fragment
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.dispatch.SwitchRunnable
import app.playlist.PlaylistLoader
import com.samyak2403.iptvmine.R
import com.samyak2403.iptvmine.provider.ChannelsProvider
import kotlinx.coroutines.runBlocking

/** The channel list with its search box. */
class HomeFragment : Fragment(), ChannelsProvider.Listener {
    lateinit var provider: ChannelsProvider
    private lateinit var adapter: ArrayAdapter<String>
    private lateinit var errorView: TextView
    /**
     * The last query applied, kept so a provider change can refilter with it; the empty string
     * matches every channel.
     */
    private var query = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        adapter = ArrayAdapter(root.context, android.R.layout.simple_list_item_1)
        root.findViewById<ListView>(R.id.channels)!!.adapter = adapter
        errorView = root.findViewById(R.id.error)!!
        val search = root.findViewById<EditText>(R.id.search)!!
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                search.post(SwitchRunnable(1, this@HomeFragment, s.toString()))
            }
        })
        provider = ChannelsProvider(root.context)
        provider.listener = this
        // Started after the listener is set, so even a quick result is reported; runBlocking
        // blocks only this background thread until load returns.
        Thread { runBlocking { PlaylistLoader(provider).load() } }.start()
        return root
    }

    /** Shows the channels whose name contains the query, ignoring case. */
    fun filterChannels(query: String) {
        this.query = query
        // Cleared first so names from the previous query do not remain; the query "news" keeps
        // both "BBC News" and "World NEWS".
        adapter.clear()
        adapter.addAll(provider.channels.filter { it.name.contains(query, ignoreCase = true) }.map { it.name })
    }

    override fun onChanged(provider: ChannelsProvider) {
        errorView.text = provider.error
        // A null error hides the view, and any message shows it.
        errorView.visibility = if (provider.error == null) View.GONE else View.VISIBLE
        filterChannels(query)
    }
}
