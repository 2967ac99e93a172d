package font

import android.graphics.Typeface

/**
 * Called with a typeface once it has loaded; usable as a lambda.
 */
fun interface TypefaceListener {
    fun onTypefaceLoaded(typeface: Typeface)
}
