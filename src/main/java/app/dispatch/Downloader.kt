package app.dispatch

import android.app.DownloadManager
import android.content.Context
import android.net.Uri

/** Hands downloads to the platform's DownloadManager; [pending] marks a start already posted. */
class Downloader(private val context: Context) {
    var pending = false

    fun start(uri: Uri) {
        // Throws if the DownloadManager service is missing; pending is not changed here.
        context.getSystemService(DownloadManager::class.java)!!.enqueue(DownloadManager.Request(uri))
    }
}
