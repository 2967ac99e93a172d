package androidx.fragment.app

/** Stand-in for a fragment host activity and its lifecycle registry. */
class HostActivity {
    val lifecycleRegistry = Registry()

    class Registry {
        val observers = ArrayList<Any>()

        fun addObserver(observer: Any) {
            observers.add(observer)
        }
    }
}
