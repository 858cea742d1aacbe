package com.prirotor.dataSdk;

/**
 * Receives the result of a data SDK request; DataServiceManager.stringCallback is handed the
 * data receiver's answer to each upload.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
