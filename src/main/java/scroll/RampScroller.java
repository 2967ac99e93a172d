package scroll;

/**
 * A ramp from 0 to 1: up over rampUpDuration from startTime, then after stopTime from stopValue to
 * 1 over rampDownDuration. Times are in milliseconds.
 */
public final class RampScroller {
    public final int rampUpDuration;
    public final int rampDownDuration;
    public final float deltaScale;
    public long startTime;
    /**
     * -1 means not stopped, so getValueAt stays on the ramp-up branch.
     */
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;

    public RampScroller(int rampUpDuration, int rampDownDuration, float deltaScale) {
        this.rampUpDuration = rampUpDuration;
        this.rampDownDuration = rampDownDuration;
        this.deltaScale = deltaScale;
    }

    public float getValueAt(long time) {
        if (time < startTime) {
            return 0f;
        }
        if (stopTime < 0 || time < stopTime) {
            // The ramp-up tops out at 0.5. For example, rampUpDuration 500 and 250 ms past
            // startTime give 0.5 * 0.5 = 0.25.
            return 0.5f * Math.min(1f, (time - startTime) / (float) rampUpDuration);
        }
        // This starts at 1 - stopValue at stopTime and reaches 1 once rampDownDuration has passed.
        return (1f - stopValue) + stopValue * Math.min(1f, (time - stopTime) / (float) rampDownDuration);
    }
}
