package codecs

/** Starts a codec once [pending] calls have come in. */
class CodecGate(var pending: Long) {
    val lock = Any()
    var cancelled = false
    var opened = false
    var error: IllegalStateException? = null

    /**
     * Marks the codec open; error and cancelled are not touched.
     */
    fun onReady() {
        opened = true
    }

    fun fail(error: IllegalStateException) {
        this.error = error
    }
}
