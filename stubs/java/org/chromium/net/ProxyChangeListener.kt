/*
 * Each broadcast is reposted to the main looper as SwitchRunnable selector 17.
 */
package org.chromium.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.dispatch.SwitchRunnable

/** Stand-in for Chromium's ProxyChangeListener: [nativeHandle] is its native side (0: none). */
class ProxyChangeListener(var nativeHandle: Long) {
    class ProxyReceiver(val owner: ProxyChangeListener) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Handler(Looper.getMainLooper()).post(SwitchRunnable(17, this, intent))
        }
    }
}
