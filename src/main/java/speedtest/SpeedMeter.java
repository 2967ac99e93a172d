/*
 * Sets the limits of a speed test and owns the SpeedExecutor that runs it, exposing the executor's
 * current report.
 */
package speedtest;

import common.MultiCallback;

import java.math.RoundingMode;
import java.util.ArrayList;

import report.SpeedReport;

public final class SpeedMeter {
    public final int bufferSize;
    public final MultiCallback cache;
    public final SpeedExecutor state;
    public final int maxThreads;
    public final int minThreads;
    public final int maxPacketSize;
    public final int packetCount;
    public final ArrayList listeners;

    public final RoundingMode roundingMode = SpeedConstants.ROUNDING_MODE;

    public SpeedMeter() {
        this.minThreads = 2;
        this.maxThreads = 1;
        this.listeners = new ArrayList();
        // The upload loop writes chunks of this many bytes, and creates a temporary file only when
        // maxThreads is not 1.
        this.maxPacketSize = 65535;
        this.bufferSize = 10000;
        this.cache = new MultiCallback(7);
        // The listener list must exist before this line, since it is handed to the executor's
        // constructor.
        this.state = new SpeedExecutor(this, this.listeners);
        this.packetCount = 1;
    }

    public final SpeedReport getLiveReport() {
        SpeedExecutor speedExecutor = this.state;
        // Mode 2 asks for report kind 2; every other mode asks for kind 3, the kind the upload
        // loop uses.
        return speedExecutor.speedTestMode == 2 ? speedExecutor.getReport(2) : speedExecutor.getReport(3);
    }
}
