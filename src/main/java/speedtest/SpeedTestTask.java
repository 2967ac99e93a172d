/*
 * Runs one of four jobs chosen by type, reusing the three untyped fields with a different meaning
 * in each. Type 0 uploads over the executor's socket: it sends a POST header, writes the body in
 * chunks, reports progress to listeners and turns write failures into error callbacks. Type 1 runs
 * a callable and posts its result through a Handler; type 2 attaches an animation callback to a
 * view and starts an animator; any other type applies a transition between two views.
 */
package speedtest;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;

import anim.AnimationCallback;

import appbar.TransitionHelper;

import async.ResultCallable;
import async.ResultConsumer;

import com.samyak2403.iptvmine.InternetSpeed.InternetSpeedActivity;

import delivery.ResultDelivery;

import helpers.SpeedTestUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import report.SpeedReport;

import views.ViewCallbacks;
import views.ViewInsets;

public final class SpeedTestTask implements Runnable {
    public final int type;
    public Object handler;
    public Object payload;
    public Object url;

    public SpeedTestTask(Object handler, Object payload, Object url, int type) {
        this.type = type;
        this.handler = handler;
        this.payload = payload;
        this.url = url;
    }

    /**
     * Type 1 leaves every field null; payload, url and handler must be set before run.
     */
    public SpeedTestTask() {
        this.type = 1;
    }

    /**
     * The view goes in payload, the callback in url and the animator in handler.
     */
    public SpeedTestTask(View view, ViewInsets insets, AnimationCallback animationCallback, ValueAnimator animator) {
        this.type = 2;
        this.payload = view;
        this.url = animationCallback;
        this.handler = animator;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                SpeedExecutor speedExecutor = (SpeedExecutor) this.handler;
                Socket socket = speedExecutor.socket;
                SpeedMeter speedMeter = speedExecutor.meter;
                ArrayList listeners = speedExecutor.listeners;
                // Nothing is sent or reported when there is no open socket.
                if (socket == null || socket.isClosed()) {
                    return;
                }
                RandomAccessFile randomAccessFile = null;
                File tempFile = null;
                try {
                    byte[] buffer = new byte[0];
                    // A temporary file backs the upload data only when maxThreads is not 1;
                    // otherwise readUploadChunk gets a null file and the empty buffer.
                    if (speedMeter.maxThreads != 1) {
                        tempFile = File.createTempFile("speed-test-random", ".tmp");
                        randomAccessFile = new RandomAccessFile(tempFile.getAbsolutePath(), "rw");
                        randomAccessFile.setLength(0L);
                        randomAccessFile.seek(0L);
                    }

                    String request = "POST " + ((String) this.payload) + " HTTP/1.1\r\nHost: " + ((URL) this.url).getHost() + "\r\nAccept: */*\r\nContent-Length: 0\r\n\r\n";
                    speedExecutor.uploadOffset = 0;
                    speedExecutor.uploadedBytes = 0;
                    int chunkSize = speedMeter.maxPacketSize;
                    // The body total, here 0, splits into chunkCount full chunks of maxPacketSize
                    // bytes plus a remainder; both are 0 for any chunk size, so only the header is
                    // written.
                    int chunkCount = 0 / chunkSize;
                    int remainder = 0 % chunkSize;
                    if (speedExecutor.socket.getOutputStream() != null) {
                        // send the request header, then the body in chunks
                        if (SpeedExecutor.writeToSocket(speedExecutor, request.getBytes()) != 0) {
                            // A nonzero status from writeToSocket is treated as a timeout.
                            throw new SocketTimeoutException();
                        }
                        // Timing starts after the header is sent, so the header is not part of the
                        // measured interval.
                        speedExecutor.startTime = System.nanoTime();
                        speedExecutor.lastSampleTime = System.nanoTime();
                        speedExecutor.timeOffset = 0L;
                        for (int chunk = 0; chunk < chunkCount; chunk++) {
                            if (SpeedExecutor.writeToSocket(speedExecutor, SpeedTestUtils.readUploadChunk(speedMeter.maxThreads, buffer, randomAccessFile, speedExecutor.uploadOffset, chunkSize)) != 0) {
                                throw new SocketTimeoutException();
                            }
                            speedExecutor.uploadOffset += chunkSize;
                            speedExecutor.uploadedBytes += chunkSize;
                            // In repeat mode per-chunk progress is not sent to listeners.
                            if (!speedExecutor.repeatMode) {
                                SpeedReport report = speedExecutor.getReport(3);
                                for (int index = 0; index < listeners.size(); index++) {
                                    ((InternetSpeedActivity) listeners.get(index)).onProgress(report);
                                }
                            }
                        }
                        byte[] lastChunk = SpeedTestUtils.readUploadChunk(speedMeter.maxThreads, buffer, randomAccessFile, speedExecutor.uploadOffset, remainder);
                        // The remainder chunk is read even when empty but written only when
                        // remainder is nonzero.
                        if (remainder != 0 && SpeedExecutor.writeToSocket(speedExecutor, lastChunk) != 0) {
                            throw new SocketTimeoutException();
                        }
                        speedExecutor.uploadOffset += remainder;
                        speedExecutor.uploadedBytes += remainder;
                        if (!speedExecutor.repeatMode) {
                            SpeedReport finalReport = speedExecutor.getReport(3);
                            for (int index = 0; index < listeners.size(); index++) {
                                ((InternetSpeedActivity) listeners.get(index)).onProgress(finalReport);
                            }
                        }
                    }
                } catch (SocketTimeoutException e) {
                    // SocketTimeoutException extends IOException, so it must be caught first; this
                    // path also stops sampling and sends a fixed socket error message.
                    speedExecutor.repeatMode = false;
                    speedExecutor.hasError = true;
                    speedExecutor.stopSampling();
                    speedExecutor.closeSocket();
                    SpeedTestUtils.dispatchSocketError("Error occurred while writing to socket", listeners, false);
                } catch (IOException e) {
                    // Other I/O failures, including creating the temp file, pass the exception's
                    // message to the error dispatch.
                    speedExecutor.repeatMode = false;
                    speedExecutor.hasError = true;
                    speedExecutor.closeSocket();
                    SpeedTestUtils.dispatchError(speedMeter, false, listeners, e.getMessage());
                } finally {
                    if (randomAccessFile != null) {
                        try {
                            randomAccessFile.close();
                            if (tempFile != null) {
                                // The temp file is deleted only after the file closes without
                                // error.
                                tempFile.delete();
                            }
                        } catch (IOException e) {
                            // cleanup of the temporary upload file is best effort
                        }
                    }
                }
                return;
            case 1:
                Object result = null;
                try {
                    // The callable runs on whatever thread runs this task; its result is then
                    // posted through the handler, so the consumer runs on the handler's thread.
                    result = ((ResultCallable) this.payload).call();
                } catch (Exception e) {
                    // a failed call delivers a null result
                }
                ((Handler) this.handler).post(new ResultDelivery(5, (ResultConsumer) this.url, result));
                return;
            case 2:
                AnimationCallback animationCallback = (AnimationCallback) this.url;
                View view = (View) this.payload;
                // The callback is attached before the animator starts, so it is in place for the
                // first frame.
                ViewCallbacks.setAnimationCallback(view, animationCallback);
                ((ValueAnimator) this.handler).start();
                return;
            default:
                // handler holds the TransitionHelper; its host and the two views in payload and
                // url go to applyTransition.
                TransitionHelper.applyTransition(((TransitionHelper) this.handler).host, (View) this.payload, (View) this.url);
                return;
        }
    }
}
