/*
 * Holds the callback type that reports download progress in bytes.
 */
package com.solmelio.gansu.common.net.download.progress;

public class ProgressHolder {

    public interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }
}
