package androidx.emoji2.text

import android.content.Context
import android.net.Uri
import emoji.EmojiMetadata

/**
 * Stand-in for emoji2's font metadata loader: l its lock, p its callback (M on success, L on
 * failure), d() the font fetch result, e its context, a() its clean-up.
 */
class o_2(val e: Context, private val font: FontInfo, var p: Callback?) {
    val l = Any()

    class FontInfo(val uri: Uri, val resultCode: Int)

    interface Callback {
        fun M(metadata: EmojiMetadata)
        fun L(error: Throwable)
    }

    fun d() = font

    fun a() {
        synchronized(l) { p = null }
    }
}
