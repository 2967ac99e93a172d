/*
 * Shows a speed test's live readings. On creation it inflates the gauge layout and posts a
 * DispatchRunnable to the main looper. As a SpeedListener it receives progress reports and error
 * messages, which may come from other threads, so each update goes through runOnUiThread.
 */
package com.samyak2403.iptvmine.InternetSpeed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.samyak2403.iptvmine.databinding.ActivityInternetSpeedBinding
import listener.SpeedListener
import report.SpeedReport
import tasks.DispatchRunnable

/**
 * The download speed test: DispatchRunnable's else-branch starts it, the reports come here.
 */
class InternetSpeedActivity : Activity(), SpeedListener {
    lateinit var binding: ActivityInternetSpeedBinding
    val context: Context get() = this
    var startTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInternetSpeedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Handler(Looper.getMainLooper()).post(DispatchRunnable(this, 20))
    }

    override fun onProgress(report: SpeedReport) = runOnUiThread {
        // Converts bit/s to Mbit/s: a rate of 12500000 gives 12.5, shown as "12.50 Mbit/s".
        val mbps = report.rate.toDouble() / 1_000_000
        binding.view.setValue(mbps)
        binding.reading.text = String.format("%.2f Mbit/s  %.0f%%", mbps, report.progress)
    }

    override fun onError(message: String?) = runOnUiThread { binding.reading.text = message }
}
