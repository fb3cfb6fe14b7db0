package com.teltarix;

/**
 * Receives the result of an asynchronous call on the UI thread.
 */
public interface KGResultCallback<T> {
    /**
     * Runs on the UI thread, so long work must be moved off it.
     */
    void onResult(KGResult<T> result);
}
