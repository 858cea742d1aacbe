/*
 * Adapts the YhSDK library to the BaseChannelSdk contract. init builds an AppInfo from params,
 * picks debug or release mode and starts asynchronous initialization, whose result sets the shared
 * state field and is reported through nsdk. login, startPay and queryChannelRealNameStatus each
 * delegate to the library and translate its result codes into the framework's codes: 20/21 for
 * login, 30–35 for pay and 62/63/66 for real-name. A login requested before initialization sets
 * loginPending and starts init, and the init success callback then resumes that login. AppIds "8"
 * and "5" get their own channel strings and payment extend data.
 */
package com.prirotor.nsdk.tordetix.v2_3_8;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordetix.nsdk.NSdkConfig;
import com.tordetix.nsdk.NSdk;
import com.tordetix.nsdk.SDKState;
import com.tordetix.nsdk.adapter.BaseChannelSdk;
import com.tordetix.nsdk.adapter.ChannelSdk;
import com.tordetix.nsdk.adapter.ExtComponent;
import com.tordetix.nsdk.bean.NSAntiAddictRet;
import com.tordetix.nsdk.bean.NSLoginResult;
import com.tordetix.nsdk.bean.NSPayInfo;
import com.tordetix.nsdk.bean.NSRealNameInfo;
import com.tordetix.nsdk.bean.NSRealNameResult;
import com.tordetix.nsdk.bean.NSignReqBean;
import com.tordetix.nsdk.tool.NSdkLog;
import com.tordetix.sdk.AppInfo;
import com.tordetix.sdk.Mode;
import com.tordetix.sdk.YhCallbackListener;
import com.tordetix.sdk.YhSDK;
import com.tordetix.sdk.exception.YhSDKException;

import java.util.Map;

import org.json.JSONObject;

// 版本 2.3.8
public class PrirotorNSdk extends BaseChannelSdk implements ChannelSdk {
	YhSDK sdk = null;
	private AppInfo appInfo = null;
	/**
	 * Set by login when state is still below Inited; the init success callback clears it and runs
	 * the deferred login once.
	 */
	boolean loginPending = false;

	public PrirotorNSdk() {
		sdk = YhSDK.getInstance();
	}

	/**
	 * State becomes Initing before the library call. On code 0 it becomes Inited and init code 10
	 * is sent; any other code, or a thrown exception, resets it to Default with code 11, so a
	 * later login can start init again.
	 */
	private void initSDK(final Activity activity) {
		state = SDKState.Initing;
		try {
			if (sdk == null) {
				log.infoAndRecord("yhsdk == null");
			}
			sdk.init(activity, appInfo, new YhCallbackListener<String>() {
				@Override
				public void callback(int code, String msg) {
					if (0 == code) {
						state = SDKState.Inited;
						nsdk.onInitCallback(10, "初始化成功", state);
						if (loginPending) {
							// Cleared before calling login, which now sees Inited and goes
							// straight to the library login instead of re-entering initSDK.
							loginPending = false;
							login(activity);
						}
					} else {
						state = SDKState.Default;
						nsdk.onInitCallback(11, msg, state);
					}
				}
			});
		} catch (Exception e) {
			NSdkLog.getInstance().info("[泳泳] 初始化异常：", e);
			state = SDKState.Default;
			nsdk.onInitCallback(11, "初始化失败", state);
		}
	}

	@Override
	public void accountSwitch(Activity activity) {
		// Code 60 is reported before the new login starts, whatever its outcome; login's own
		// callback reports success or failure.
		nsdk.onAccountSwitchCallBack(60, "切换账号成功");
		login(activity);
	}

	@Override
	public ExtComponent getNSExtComponent() {
		// extComponent is reassigned on every call before the base getter runs. For appId "8" it
		// overrides getCurrentChannel with a fixed string; for any other appId it overrides
		// getCurrentAppId with the configured appId.
		if ("8".equals(NSdkConfig.appinfo.appId)) {
			extComponent = new ExtComponent() {
				@Override
				public String getCurrentChannel() {
					return "96000@96000@80012";
				}
			};
		}else {
			extComponent = new ExtComponent() {
				@Override
				public String getCurrentAppId() {
					return NSdkConfig.appinfo.appId;
				}
			};
		}
		return super.getNSExtComponent();
	}

	@Override
	public void init(Activity activity, Map<String, String> params,
			Bundle savedInstanceState) {
		appInfo = new AppInfo();
		appInfo.appId = params.get("appId");
		appInfo.appKey = params.get("appKey");
		// Without a "landscape" key, isPortait keeps AppInfo's default. Any value other than
		// "true" (case-insensitive) parses as false and selects portrait.
		if (params.containsKey("landscape")) {
			boolean isLandscape = Boolean.parseBoolean(params.get("landscape"));
			if (isLandscape) {
				appInfo.isPortait = false;
			} else {
				appInfo.isPortait = true;
			}
		}

		// A channel "a@b@c" gives ext "a|b". A channel with no '@' splits into one element and
		// leaves ext unset.
		String[] channels = nsdk.getChannel().split("@");
		if (channels != null && channels.length > 1) {
			appInfo.ext = channels[0] + "|" + channels[1];
		}
		// A missing "debug" key parses as false, so release mode is the default.
		boolean isDebug = Boolean.parseBoolean(params.get("debug"));
		if (isDebug) {
			sdk.setSdkMode(Mode.debug);
		} else {
			sdk.setSdkMode(Mode.release);
		}
		initSDK(activity);
	}

	@Override
	public void login(final Activity activity) {
		// Relies on SDKState declaration order: any state declared before Inited counts as not
		// ready, so the request is deferred to the init callback.
		if(state.ordinal() < SDKState.Inited.ordinal()) {
			loginPending = true;
			initSDK(activity);
			return;
		}
		state = SDKState.Login;
		try {
			sdk.login(activity, new YhCallbackListener<String>() {
				@Override
				public void callback(int code, String msg) {
					// Code 0 moves state to Logined. Code 300 also reports success (20) and shows
					// the toolbar, but leaves state at Inited. Every other code reports 21 with
					// the library's message as the reason.
					if (code == 0) {
						state = SDKState.Logined;
						// For appId "8" the login data gets the SDK version and a fixed suffix
						// appended: "tok" becomes "tok|<version>|1@0@80012".
						if ("8".equals(NSdkConfig.appinfo.appId)) {
							msg = msg + "|" + nsdk.getSdkVersion()
									+ "|1@0@80012";

						}
						nsdk.onLoginCallback(20, new NSLoginResult("", msg,
								"登录成功", true), state);

						// The toolbar is shown only after the success callback has been delivered.
						sdk.showToolBar(activity);

					} else if (code == 300) {
						state = SDKState.Inited;
						if ("8".equals(NSdkConfig.appinfo.appId)) {
							msg = msg + "|" + NSdk.getInstance().getSdkVersion()
									+ "|1@0@80012";
						}
						nsdk.onLoginCallback(20, new NSLoginResult("", msg,
								"登录成功", true), state);

						sdk.showToolBar(activity);

					} else {
						state = SDKState.Inited;
						nsdk.onLoginCallback(21, new NSLoginResult("", "", msg,
								false), state);
					}
				}
			});
		} catch (Exception e) {
			log.info("银汉SDK登录异常：", e);
			state = SDKState.Inited;
			nsdk.onLoginCallback(21, new NSLoginResult("", "", "登录失败", false), state);
		}
	}

	@Override
	public void logout(Activity activity) {
		// Only the library is told to log out; state and callbacks are not touched here.
		sdk.logout();
	}

	@Override
	protected void startPay(Activity activity, NSPayInfo payInfo, String appId,
			String ext) {
		// A pay request before init is reported through the init callback (code 11), not the pay
		// callback, and no payment starts.
		if(state.ordinal() < SDKState.Inited.ordinal()) {
			nsdk.onInitCallback(11, "该SDK还没有被初始化", state);
			return;
		}
		String userId = payInfo.uid;
		// Applies only for appId "8" with a non-empty ext. For example, ext "123@u9" sends appId
		// "123" and userId "u9" in place of the passed appId and payInfo.uid.
		if (!TextUtils.isEmpty(ext) && "8".equals(NSdkConfig.appinfo.appId)) {
			// ext 形如 appId@uid
			appId = ext.split("@")[0];
			userId = ext.split("@")[1];
		}
		try {
			sdk.startPay(activity, appId, userId, payInfo.productName,
					payInfo.price, payInfo.gameName, new YhCallbackListener() {
						@Override
						public void callback(int code, Object msg) {
							// Maps 500→30 success, 501→31 failure, 502→32 cancel and 503→35 no
							// channel callback; any other code is treated as failure (31).
							if (500 == code) {
								nsdk.onPayCallback(30, "支付成功");
							} else if (501 == code) {
								nsdk.onPayCallback(31, "支付失败");
							} else if (502 == code) {
								nsdk.onPayCallback(32, "支付取消");
							} else if (503 == code) {
								nsdk.onPayCallback(35, "渠道没有回调");
							}else{
								nsdk.onPayCallback(31, "支付失败");
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			nsdk.onPayCallback(31, "支付失败");
		}
	}

	@Override
	protected void updateReqBean(NSPayInfo payInfo, NSignReqBean.Builder build) {
		// Logs the incoming extend before it may be replaced below.
		log.infoAndRecord("------"+build.extend);
		// AppIds "8" and "5" replace extend with JSON holding the same fixed value under both
		// keys, e.g. {"channel":"1@0@80012","ext":"1@0@80012"}. Every other appId keeps the
		// builder's extend unchanged.
		if ("8".equals(NSdkConfig.appinfo.appId)) {

			try {
				JSONObject json = new JSONObject();
				json.put("channel", "1@0@80012");
				json.put("ext", "1@0@80012");
				build.extend = json.toString();
			} catch (Exception e) {

			}

		}else if ("5".equals(NSdkConfig.appinfo.appId)) {

			try {
				JSONObject json = new JSONObject();
				json.put("channel", "1@0@80010");
				json.put("ext", "1@0@80010");
				build.extend = json.toString();
			} catch (Exception e) {

			}

		}
	}


	@Override
	public void onBackPressed(Activity activity) {

	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		// onDestroy is the one lifecycle hook forwarded to the library; the others are left empty.
		sdk.onSdkDestory(activity);
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration config) {

	}

	@Override
	public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {

	}

	@Override
	public void reportAntiAddictExecute(NSAntiAddictRet ret, long onlineTime) {

	}

	@Override
	public void setAntiAddictGameStart() {

	}

	@Override
	public void setAntiAddictGameEnd() {

	}

	@Override
	public void queryChannelRealNameStatus(final Activity activity, final NSRealNameInfo info) {
		try {
			// Queries by info.account through YhSDK.getInstance() rather than the sdk field. The
			// same info object is passed back with every result.
			YhSDK.getInstance().realNameAuthentication(activity,info.account, new YhCallbackListener<String>() {

				@Override
				public void callback(int code, String response) {
					log.infoAndRecord("callback渠道返回--code=" + code + "---response=" + response);
					// Only 603, 604 and 605 produce a callback. A 603 response that fails to parse
					// is reported as a failure, 63.
					if (code == 603) {

						try {
							JSONObject object = new JSONObject(response);
							String status = object.getString("status");
							String msg = object.optString("msg");

							// Status "0" reports 62 with the adult flag and age from the response;
							// optInt yields 0 when age is absent. Any other status also reports
							// 62, but as SMZ_NORECORD with the server msg appended. A missing
							// "status" key makes getString throw and lands in the catch.
							if ("0".equals(status)) {
								String isAdult = object.optString("adult");
								int age= object.optInt("age");
								nsdk.onRealNameAuthenticationCallBack(62, activity,
										new NSRealNameResult("0", isAdult, "0" , "0" , age , "已实名认证"), info);
								return;
							}else {
								nsdk.onRealNameAuthenticationCallBack(62, activity, new NSRealNameResult(
										"SMZ_NORECORD", "0", "0", "0", 0, "未实名认证"+msg), info);
							}
						} catch (Exception e) {
							e.printStackTrace();
							nsdk.onRealNameAuthenticationCallBack(63, activity, new NSRealNameResult("SMZ_NORECORD", "0",
									"0", "0", 0, "实名认证失败 -" +response), info);
						}

					} else if (code == 605) {
						// Code 605 (user cancelled) reports 66. Code 604 reports failure 63 with
						// the raw response appended.
						nsdk.onRealNameAuthenticationCallBack(66, activity, new NSRealNameResult("SMZ_NORECORD", "0",
								"0" , "0", 0, "用户取消实名认证"), info);

					} else if (code == 604) {
						nsdk.onRealNameAuthenticationCallBack(63, activity, new NSRealNameResult("SMZ_NORECORD", "0",
								"0", "0", 0, "实名认证失败 -" +response), info);
					}
				}
			});
		} catch (YhSDKException e) {
			// When the library throws YhSDKException, the stack trace is only printed and no
			// real-name callback reaches nsdk.
			e.printStackTrace();
		}

	}

}
