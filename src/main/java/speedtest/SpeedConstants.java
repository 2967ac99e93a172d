/*
 * Shared BigDecimal constants and the HALF_EVEN rounding mode for exact decimal arithmetic in the
 * speed test.
 */
package speedtest;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class SpeedConstants {
    public static final BigDecimal ONE_HUNDRED = new BigDecimal("100");
    public static final BigDecimal ONE_BILLION = new BigDecimal("1000000000");
    public static final BigDecimal EIGHT = new BigDecimal("8");
    public static final RoundingMode ROUNDING_MODE = RoundingMode.HALF_EVEN;
}
