/*
 * Receives transfer progress as bytes read so far, total length, and a completion flag.
 */
package com.zennorex.appbase.intef;

public interface ProgressListener {
    void progress(long bytesRead, long contentLength, boolean done);
}
