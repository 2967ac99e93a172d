/*
 * One Runnable class that does two jobs, chosen by kind; each constructor fills only the fields
 * its job reads.
 */
package recreation

import android.app.Application

/** Kind 0 hands the callbacks the relaunched activity's token; kind 1 unregisters them. */
class MainThreadTask private constructor(
    private val kind: Int,
    private val callbacks: ActivityLifecycleCallback,
    private val token: Any?,
    private val application: Application?,
) : Runnable {
    constructor(kind: Int, callbacks: ActivityLifecycleCallback, token: Any) : this(kind, callbacks, token, null)

    constructor(application: Application, callbacks: ActivityLifecycleCallback, kind: Int, unused: Boolean) :
        this(kind, callbacks, null, application)

    override fun run() {
        // Any kind other than 0 unregisters, which needs the application from the second
        // constructor; without it !! throws.
        if (kind == 0) callbacks.token = token else application!!.unregisterActivityLifecycleCallbacks(callbacks)
    }
}
