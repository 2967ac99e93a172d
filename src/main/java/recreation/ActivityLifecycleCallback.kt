/*
 * Registered on the application, it hears every activity's lifecycle but records only events of
 * the activity it was given. The token field is set from outside.
 */
package recreation

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Watches the activity being recreated: the token of the relaunch, and whether it started or was destroyed. */
class ActivityLifecycleCallback(private val activity: Activity) : Application.ActivityLifecycleCallbacks {
    var token: Any? = null
    var started = false
    var destroyed = false

    override fun onActivityStarted(activity: Activity) {
        // Identity check, so another instance of the same activity class does not count.
        if (activity === this.activity) started = true
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity === this.activity) destroyed = true
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
