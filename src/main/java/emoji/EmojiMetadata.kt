package emoji

import android.graphics.Typeface

/** The emoji font and the table count read from its file. */
class EmojiMetadata(val typeface: Typeface, val tableCount: Int)
