/*
 * Checked exception type for the customer-service SDK, carrying an optional message and an
 * optional cause.
 */
package com.yh.cs.sdk.exception;

/**
 * 客服sdk异常
 */
public class YhCustomerServiceSDKException extends Exception{
	private static final long serialVersionUID = 6718244309216359724L;

	public YhCustomerServiceSDKException() {
		super();
	}
	
	public YhCustomerServiceSDKException(String message) {
		super(message);
	}
	
	public YhCustomerServiceSDKException(String message, Throwable cause) {
		super(message, cause);
	}
}
