package report;

import java.math.BigDecimal;

/**
 * One reading of a speed test: mode 2 download, 3 upload; progress in percent, rate in bit/s.
 */
public final class SpeedReport {
    public final int mode;
    public final float progress;
    /**
     * In bit/s; InternetSpeedActivity divides by 1,000,000 to show Mbit/s.
     */
    public final BigDecimal rate;

    public SpeedReport(int mode, float progress, BigDecimal rate) {
        this.mode = mode;
        this.progress = progress;
        this.rate = rate;
    }
}
