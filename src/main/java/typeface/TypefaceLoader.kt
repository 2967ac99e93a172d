/*
 * Builds a Typeface from the file at the first font's URI path with the requested style; other
 * entries are ignored, and impl is one shared instance.
 */
package typeface

import android.content.Context
import android.graphics.Typeface
import androidx.emoji2.text.o_2
import java.io.File

/** Builds a Typeface from a fetched font file. */
class TypefaceLoader {
    fun createFromFontInfo(context: Context, fonts: Array<o_2.FontInfo>, style: Int): Typeface? =
        Typeface.create(Typeface.createFromFile(File(fonts[0].uri.path!!)), style)

    companion object {
        val impl = TypefaceLoader()
    }
}
