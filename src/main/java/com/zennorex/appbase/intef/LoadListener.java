/*
 * Merges the result callback with progress reporting; every method is an empty default, so
 * subclasses override only the ones they need.
 */
package com.zennorex.appbase.intef;

public abstract class LoadListener<T> extends LoadCompleteCallback<T> implements ProgressListener {
    @Override
    public void progress(long bytesRead, long contentLength, boolean done) {

    }

    @Override
    public void onLoadComplete(T data) {

    }

    @Override
    public void onLoadFailed(Exception exception) {

    }
}
