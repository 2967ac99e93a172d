/*
 * Static helpers for a speed test: cutting an upload chunk from a file or an in-memory buffer, and
 * passing error messages to listeners.
 */
package helpers;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import listener.SpeedListener;

import speedtest.SpeedMeter;

public final class SpeedTestUtils {
    private SpeedTestUtils() {
    }

    /**
     * len bytes at offset: from the file when maxThreads is not 1, else from the buffer.
     */
    public static byte[] readUploadChunk(int maxThreads, byte[] buffer, RandomAccessFile file, int offset, int len) throws IOException {
        byte[] chunk = new byte[len];
        // Both paths copy the same range: offset 4096 and len 1024 give bytes 4096 to 5119;
        // readFully throws EOFException if the file ends first.
        if (maxThreads != 1) {
            file.seek(offset);
            file.readFully(chunk);
        } else {
            System.arraycopy(buffer, offset, chunk, 0, len);
        }
        return chunk;
    }

    public static void dispatchSocketError(String message, ArrayList listeners, boolean forceClose) {
        // On a forced close no listener hears of the error.
        if (!forceClose) {
            // Each element is cast to SpeedListener, so any other type throws ClassCastException.
            for (Object speedListener : listeners) {
                ((SpeedListener) speedListener).onError(message);
            }
        }
    }

    public static void dispatchError(SpeedMeter speedMeter, boolean forceClose, ArrayList listeners, String message) {
        dispatchSocketError(message, listeners, forceClose);
    }
}
