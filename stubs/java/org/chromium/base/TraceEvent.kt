package org.chromium.base

import android.os.Trace
import java.io.Closeable

/** Stand-in for Chromium's TraceEvent: d(name) opens a trace section that closing ends. */
object TraceEvent {
    fun d(name: String): Closeable {
        Trace.beginSection(name)
        return Closeable { Trace.endSection() }
    }
}
