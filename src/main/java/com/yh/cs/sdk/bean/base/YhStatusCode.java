/*
 * Holds server result status codes: 0 for success, 1 to 3 for network, server and format failures,
 * and larger values for client, init and verification errors.
 */
package com.yh.cs.sdk.bean.base;

/**
 * 服务器结果状态码
 */
public final class YhStatusCode {

	/**
	 * Private so the class is used only for its constants.
	 */
	private YhStatusCode() {}

	/**
	 * 成功
	 */
	public final static int SUCCESS = 0;
	/**
	 * 网络不可用
	 */
	public final static int NET_UNAVAILABLE = 1;
	/**
	 * 服务器故障
	 */
	public final static int SERVER_ERROR = 2;
	/**
	 * 返回结果格式异常
	 */
	public final static int RESULT_FORMAT_ERROR = 3;
	/**
	 * 客户端不可用
	 */
	public final static int CLIENT_INVALID = 101;
	/**
	 * 初始化失败
	 */
	public static final int INIT_FAIL = 102;
	/**
	 * 登录参数校验
	 */
	public final static int VERIFY_CODE_ERROR = 203;

	
}
