package tasks

import android.content.Context
import java.io.File

/** Kind 1 records that the profile is installed for this build of the app. */
class ProfileInstallTask(private val context: Context, private val kind: Int) : Runnable {
    override fun run() {
        // lastUpdateTime changes with each install or update, so the file ties the profile to this
        // build.
        val lastUpdateTime = context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
        // writeText replaces any earlier value rather than appending.
        File(context.filesDir, "profileinstaller_profileWrittenFor_lastUpdateTime.dat").writeText(lastUpdateTime.toString())
    }
}
