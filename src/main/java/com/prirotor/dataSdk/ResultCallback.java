package com.prirotor.dataSdk;

/**
 * The type of DataServiceManager.stringCallback, a result callback of the data SDK; nothing in the
 * SDK calls it.
 */
public interface ResultCallback<T> {
}
