/*
 * Measures one transfer for SpeedMeter. download reads a URL on a new thread and adds each read's
 * size to downloadedBytes, while getReport can sample that count from another thread. When the
 * stream ends, or an IOException occurs, the worker clears running and shuts the sampling executor
 * down. Success then runs SpeedSampleTask kind 0 on the meter. Failure sets hasError and passes
 * the message to SpeedTestUtils.dispatchError. writeToSocket turns a failed write into a return
 * code instead of an exception.
 */
package speedtest;

import helpers.SpeedTestUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import report.SpeedReport;

/**
 * SpeedMeter's worker: downloads or uploads, counts the bytes and reports the rate.
 */
public final class SpeedExecutor {
    public int speedTestMode;
    public Socket socket;
    public final SpeedMeter meter;
    public final ArrayList listeners;
    public ScheduledExecutorService executor;
    public volatile boolean running;
    public int uploadOffset;
    public volatile long uploadedBytes;
    public volatile long downloadedBytes;
    public long totalBytes;
    public long startTime;
    public long lastSampleTime;
    public long timeOffset;
    public boolean repeatMode;
    public boolean hasError;

    public SpeedExecutor(SpeedMeter meter, ArrayList listeners) {
        this.meter = meter;
        this.listeners = listeners;
    }

    /**
     * Mode 2 reports the downloaded bytes, mode 3 the uploaded ones: progress in percent of
     * totalBytes and rate in bit/s since startTime.
     */
    public SpeedReport getReport(int mode) {
        BigDecimal bytes = BigDecimal.valueOf(mode == 2 ? downloadedBytes : uploadedBytes);
        // Nanoseconds become seconds with nine decimals, and only the difference from startTime
        // matters, since System.nanoTime has no fixed origin.
        BigDecimal seconds = BigDecimal.valueOf(System.nanoTime() - startTime)
                .divide(SpeedConstants.ONE_BILLION, 9, meter.roundingMode);
        // If no time has passed the rate is 0, which avoids a division by zero. For example,
        // 1,000,000 bytes in 2 s gives 1,000,000 × 8 / 2 = 4,000,000.00 bit/s.
        BigDecimal rate = seconds.signum() <= 0 ? BigDecimal.ZERO
                : bytes.multiply(SpeedConstants.EIGHT).divide(seconds, 2, meter.roundingMode);
        // With no known length progress stays 0; otherwise 25 of 200 bytes gives 12.50.
        BigDecimal progress = totalBytes <= 0 ? BigDecimal.ZERO
                : bytes.multiply(SpeedConstants.ONE_HUNDRED).divide(BigDecimal.valueOf(totalBytes), 2, meter.roundingMode);
        return new SpeedReport(mode, progress.floatValue(), rate);
    }

    public static int writeToSocket(SpeedExecutor speedExecutor, byte[] bytes) {
        try {
            OutputStream out = speedExecutor.socket.getOutputStream();
            out.write(bytes);
            out.flush();
            return 0;
        } catch (IOException e) {
            // A return of 1 marks the failed write, and the exception is dropped.
            return 1;
        }
    }

    public void stopSampling() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    public void closeSocket() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /**
     * Runs on a thread of its own, since the one-thread executor samples meanwhile.
     */
    public void download(String address) {
        speedTestMode = 2;
        new Thread(() -> {
            try {
                URLConnection connection = new URL(address).openConnection();
                // This is -1 when the response carries no length, and getReport then shows 0
                // progress.
                totalBytes = connection.getContentLengthLong();
                downloadedBytes = 0;
                startTime = System.nanoTime();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[meter.bufferSize];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        downloadedBytes += n;
                    }
                }
                // The success and error paths both clear running and stop the sampler before they
                // report.
                running = false;
                stopSampling();
                new SpeedSampleTask(meter, 0).run();
            } catch (IOException e) {
                running = false;
                hasError = true;
                stopSampling();
                SpeedTestUtils.dispatchError(meter, false, listeners, e.getMessage());
            }
        }).start();
    }
}
