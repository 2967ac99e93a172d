package util

import android.os.Build

object PlatformInfo {
    val level get() = Build.VERSION.SDK_INT
}
