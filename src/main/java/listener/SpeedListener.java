/*
 * Receives a speed test's progress reports and error messages.
 */
package listener;

import report.SpeedReport;

public interface SpeedListener {
    void onProgress(SpeedReport report);

    void onError(String message);
}
