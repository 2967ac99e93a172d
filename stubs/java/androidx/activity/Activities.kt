package androidx.activity

import androidx.fragment.app.HostActivity

/** Stand-in for androidx.activity's stored one-shot runnable. */
class k_2(var j: Runnable?)

/** Stand-in for androidx.activity's posted menu invalidation: b(o) marks the menu invalidated. */
class o_2 {
    var menuInvalidated = false

    companion object {
        fun b(o: o_2) {
            o.menuInvalidated = true
        }
    }
}

/** Stand-in for the back-press dispatcher. */
class BackDispatcher

/** Stand-in for the observer that ties a back dispatcher to its host's lifecycle. */
class BackObserver(val kind: Int, val dispatcher: BackDispatcher, val owner: HostActivity)
