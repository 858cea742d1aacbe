/*
 * Generic callback that passes a status code and a typed message.
 */
package com.yh.cs.sdk.activity;

public interface YhCallbackListener<T> {

	void callback(int status, T callbackMessage);
}
