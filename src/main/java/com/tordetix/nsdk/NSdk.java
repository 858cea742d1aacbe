/*
 * Fronts a channel-specific game SDK as one process-wide object: initialisation, login, account
 * switching, payment, real-name checks, anti-addiction timing and forwarding of the host
 * Activity's lifecycle. init stores the app info and starts a permission-tag request. sdkInit
 * loads the channel config, creates the channel component and posts InitRunnable. onInitCallback
 * with code 10 sets sdkInitialized, and most public entry points return early until that happens.
 * Each entry call stores its listener, and the matching on*Callback method forwards the channel's
 * later result to it. Shared state includes the listeners, loginInProgress, the anti-addiction
 * timer with timeSpent, and static NSdkConfig fields that server responses overwrite.
 */
package com.tordetix.nsdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.prirotor.dataSdk.YhDataSDK;
import com.tordetix.nsdk.plugin.AppProxy;
import com.tordetix.nsdk.adapter.ChannelSdk;
import com.tordetix.nsdk.adapter.ExtComponent;
import com.tordetix.nsdk.ui.NetworkErrorHandler;
import com.tordetix.nsdk.ui.PauseResumeTracker;
import com.tordetix.nsdk.bean.NSAntiAddictRet;
import com.tordetix.nsdk.bean.NSAntiAddictTimingBean;
import com.tordetix.nsdk.bean.NSAntiAddictionBean;
import com.tordetix.nsdk.bean.NSAppInfo;
import com.tordetix.nsdk.bean.NSBehaviorDataBean;
import com.tordetix.nsdk.bean.NSLogBean;
import com.tordetix.nsdk.bean.NSLoginResult;
import com.tordetix.nsdk.bean.NSPayInfo;
import com.tordetix.nsdk.bean.NSRealNameInfo;
import com.tordetix.nsdk.bean.NSRealNameResult;
import com.tordetix.nsdk.bean.NSRealNameSaveInfo;
import com.tordetix.nsdk.bean.NSRealNameSaveResult;
import com.tordetix.nsdk.bean.NSRoleInfo;
import com.tordetix.nsdk.bean.NSUpdateInfo;
import com.tordetix.nsdk.bean.RealNameInfo;
import com.tordetix.nsdk.bean.UserGameInfo;
import com.tordetix.nsdk.exception.NSdkException;
import com.tordetix.nsdk.tool.ActivityRouter;
import com.tordetix.nsdk.tool.FunctionRecorder;
import com.tordetix.nsdk.tool.HashUtil;
import com.tordetix.nsdk.tool.HttpResponse;
import com.tordetix.nsdk.tool.HttpTask;
import com.tordetix.nsdk.tool.NSdkLog;
import com.tordetix.nsdk.tool.NSdkTools;
import com.yyxx.mobdata.MobService;
import com.yyxx.mobdata.bean.InitInfoBean;
import com.yyxx.mobdata.bean.PayInfoBean;
import com.yyxx.mobdata.bean.RoleInfoBean;

import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists, reached through getInstance. Helper classes in the package get this
 * object passed to them and read its package-private fields, such as loginListener and timeSpent,
 * directly.
 */
public final class NSdk {

    /**
     * Created on the first getInstance call and kept for the life of the process, so every field
     * below is shared by all callers.
     */
    private static NSdk instance = null;
    /**
     * sdk是否初始化
     */
    private boolean sdkInitialized = false;
    /**
     * 登录或切换账号是否正在进行
     */
    boolean loginInProgress = false;

    /**
     * Lifecycle events reach it only after sdkInitialized is true, so calls made before
     * initialisation finishes are dropped, not queued.
     */
    private SubSdkManager subSdkManager = null;
    /**
     * Created once, in sdkInit, by ComponentFactory from the lower-cased name of Component.sdk.
     * Before that it is null, which is why most forwarding methods check it first.
     */
    ChannelSdk channelSdk = null;
    /**
     * Refreshed from channelSdk on every submitGameInfo call, not cached across calls.
     */
    private ExtComponent extComponent = null;

    /**
     * Supplies channelId, subChannel and the extras map. loadConfig is called on it by sdkInit and
     * by both launcher hooks, so channel data is available before init completes.
     */
    ChannelInfo channelInfo = null;

    /**
     * Assigned in init before anything can call back. onInitCallback and sdkInit's failure path
     * call it without a null check, so init must run before either.
     */
    private NSdkListener<String> initListener = null;
    /**
     * Replaced on every login call, so only the most recent caller's listener receives the result.
     * doNsdkLogin also reports its own failures here.
     */
    NSdkListener<NSLoginResult> loginListener = null;
    private NSdkListener<String> payListener = null;
    private NSdkListener<String> accountSwitchListener = null;
    private NSdkListener<Void> exitListener = null;
    NSdkListener<NSRealNameResult> realNameListener = null;
    NSdkListener<NSRealNameSaveResult> realNameSaveListener = null;
    private NSAntiAddictListener antiAddictListener = null;

    NSdkLog logger = null;

    private ComponentFactory componentFactory = null;

    Bundle savedBundle = null;

    /**
     * Filled at most once by newApplication through reflection. It stays null when the meta-data
     * is absent or instantiation fails.
     */
    AppProxy appProxy = null;

    /**
     * The Activity passed to init, kept as the context that onInitCallback hands to
     * MobService.init.
     */
    private Context context;
    /**
     * 数据上报的游戏id列表
     */
    String[] allowedAppIds;
    /**
     * 需要检查的权限
     */
    final String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    // 获取手机信息的权限提示是否已处理
    static Boolean permissionTipShown = false;
    //检测权限类
    PermissionsChecker permissionsChecker;

    //检测新版本的信息
    NSUpdateInfo updateInfo;

    /**
     * 防沉迷相关属性
     */
    public Activity antiActivity;
    /**
     * This is created by setAntiAddictGameStart and dropped by onDestroy, so a later start
     * schedules a new one.
     */
    private Timer timer;
    /**
     * Scheduled on timer by setAntiAddictGameStart with no delay and a 300000 ms period. It is
     * never cleared here, only replaced when a new timer is made.
     */
    private TimingTask timingTask;
    //主线程使用的handler
    MainHandler mainHandler = new MainHandler();
    //本次计时时长, 单位秒
    int timeSpent = 0;
    //计时runnable
    TimingRunnable timingRunnable;

    /**
     * 登录时使用的Activity
     */
    Activity loginActivity;

    /**
     * Binds the shared singletons of logging, channel data, component creation and sub-SDK
     * dispatch once, at first getInstance.
     */
    private NSdk() {
        logger = NSdkLog.getInstance();
        channelInfo = ChannelInfo.getInstance();
        componentFactory = ComponentFactory.getInstance();
        subSdkManager = SubSdkManager.getInstance();
    }

    /**
     * 获取到sdk的实例对象
     *
     * @return NSdk对象
     */
    public static NSdk getInstance() {
        // Lazy creation on first use. There is no other path that constructs the object.
        if (instance == null) {
            instance = new NSdk();
        }
        return instance;
    }

    /**
     * 独立公告信息签名
     *
     * @param context
     * @return
     */
    private String noticeSign(Activity context) {
        // Builds
        // "gameId=G&channelId=C&subChannel=S&packageName=P&versionCode=V&versionName=N&imei=I||K",
        // with K the appKey, and returns its hex digest. The field order must match the field list
        // showNotice sends.
        StringBuilder sign_sb = new StringBuilder(512);
        sign_sb.append("gameId=").append(NSdkConfig.appinfo.appId).append("&");
        sign_sb.append("channelId=").append(channelInfo.channelId).append("&");
        sign_sb.append("subChannel=").append(channelInfo.subChannel).append("&");
        sign_sb.append("packageName=").append(context.getPackageName()).append("&");
        sign_sb.append("versionCode=").append(NSdkTools.getVerCode(context)).append("&");
        sign_sb.append("versionName=").append(NSdkTools.getVerName(context)).append("&");
        sign_sb.append("imei=").append(NSdkTools.getDeviceImei(context)).append("||");
        sign_sb.append(NSdkConfig.appinfo.appKey);
        // Only the digest leaves this method. showNotice sends the digest as "sign" and never
        // sends appKey as a field.
        String signDigest = HashUtil.hexDigest(sign_sb.toString().getBytes());
        // 只记录签名结果, 不记录含appKey的原文
        logger.infoAndRecord("NoticeSign==" + signDigest);
        return signDigest;
    }

    /**
     * 调用防沉迷检测接口
     *
     * @param context
     * @param uid
     */
    private void checkAntiAddiction(Activity context, String uid) {
        //初始化防沉迷bean
        NSAntiAddictionBean bean = new NSAntiAddictionBean(uid, NSdkTools.getDeviceImei(context), NSdkTools.getDeviceIP(context), NSdk.getInstance().getExt(context));
        //生成json
        JSONObject js = new JSONObject();
        // Copies the bean's fields into the request body. If a put fails, the method returns
        // before any request, so neither onAntiAddictSuccess nor onAntiAddictFailed is called.
        try {
            js.put("gameId", bean.gameId);
            js.put("channelId", bean.channelId);
            js.put("userId", bean.userId);
            js.put("roleId", bean.roleId);
            js.put("serverId", bean.serverId);
            js.put("imei", bean.imei);
            js.put("version", bean.version);
            js.put("ip", bean.ip);
            js.put("ext", bean.ext);
            js.put("sign", bean.sign);
        } catch (JSONException e) {
            NSdkLog.getInstance().errorWithCause("checkAntiAddiction-->转换签名Json异常：", e);
            return;
        }
        // The tag travels with the request and comes back to parseAntiCallBackData. There it
        // selects the initialisation messages and the login-limit notification instead of the
        // time-limit one.
        String url = NSdkConfig.getNSIndulgeVerification();
        String tag = "checkAntiAddiction";
        requestAntiAddictData(url, js.toString(), tag);
    }

    /**
     * 查询权限标记
     *
     * @param context
     */
    private void checkPermissionTag(Activity context) {
        // The request body carries only gameId. PermissionTagTask gets this object and the
        // Activity to act on the reply.
        HttpTask httpTask = new PermissionTagTask(this, context, NSdkConfig.getCheckPermissionUrl(), context);
        JSONObject js = new JSONObject();
        try {
            js.put("gameId", NSdkConfig.appinfo.appId);
        } catch (JSONException e) {
            NSdkLog.getInstance().errorWithCause("checkPermissionTag-->转换签名Json异常：", e);
            return;
        }
        // Each call creates a new cached thread pool for its single task, rather than sharing one
        // executor between requests.
        httpTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{js.toString()});
    }

    /**
     * Runs only for login code 20, called from onLoginCallback. It signs
     * "uid|sid|appId|channel|appKey", for example "u1|s9|100|c@s@a|K", and hands the JSON to
     * LoginConfirmThread with a Handler bound to the calling thread.
     */
    final void doNsdkLogin(int code, final NSLoginResult ret, SDKState state) {
        // A null result is turned into failure code 21 with an empty result rather than thrown.
        if (ret == null) {
            logger.warn("doNsdkLogin failed:NSLoginResult can not be null ");
            loginListener.callback(21, new NSLoginResult(null, null, "登陆失败", false));
            return;
        }
        logger.infoAndRecord("Nsdk logined callback thread is :" + Thread.currentThread().getName());
        // The no-argument Handler binds to the current thread's Looper. Calling this from a thread
        // without one throws when the Handler is created.
        Handler h = new Handler();
        final JSONObject js = new JSONObject();
        try {
            StringBuilder sb = new StringBuilder(512);
            sb.append(ret.uid).append("|");
            sb.append(ret.sid).append("|");
            sb.append(NSdkConfig.appinfo.appId).append("|");
            // getChannel is evaluated twice, once for the signed text and once for the "channel"
            // field. Both must yield the same string for the sign to match the body.
            sb.append(NSdk.getInstance().getChannel()).append("|");
            sb.append(NSdkConfig.appinfo.appKey);
            String sign = HashUtil.hexDigest(sb.toString().getBytes());
            js.put("gameId", NSdkConfig.appinfo.appId);
            js.put("userId", ret.uid);
            js.put("channel", NSdk.getInstance().getChannel());
            js.put("sid", ret.sid);
            js.put("sign", sign);
        } catch (JSONException e) {
            NSdkLog.getInstance().errorWithCause("doNsdkLogin-->转换签名Json异常：", e);
            // A JSON failure is reported with the same code 21 as a null result, so the listener
            // cannot tell the two apart.
            loginListener.callback(21, new NSLoginResult(null, null, "登陆失败", false));
            return;
        }
        new LoginConfirmThread(this, js, h).start();
    }

    /**
     * 解析防沉迷接口返回的数据
     *
     * @param tag      请求标识
     * @param response 请求结果
     */
    final void parseAntiCallBackData(String tag, HttpResponse response) {
        // Any status other than the string "0" is a failure. The failure message depends only on
        // whether the tag is "checkAntiAddiction". On success the server values are copied into
        // static NSdkConfig fields that the timing and reporting methods later read.
        try {
            JSONObject js = new JSONObject(response.message);
            String status = js.getString("status");
            logger.infoAndRecord(tag + " back message -- " + js.toString());
            // Both failure messages go through onAntiAddictFailed. A requestTiming success
            // produces no onAntiAddictSuccess call, only a possible time-limit notification.
            if (!"0".equals(status)) {
                logger.infoAndRecord(tag + " back  status= " + status + "-- message=" + js.optString("msg"));
                if (tag.equals("checkAntiAddiction")) {
                    onAntiAddictFailed("AntiAddict-初始化失败");
                } else {
                    onAntiAddictFailed("AntiAddict-请求失败");
                }
            } else {
                // optInt returns 0 for a missing key, so a reply without channelAnti sets
                // CHANNELANTI to 0. That disables NSDK timing in setAntiAddictGameStart.
                NSdkConfig.CHANNELANTI = js.optInt("channelAnti");
                NSdkConfig.ANTI = js.optInt("anti");
                NSdkConfig.VOUCHER = js.optString("voucher");
                if (tag.equals("checkAntiAddiction")) {
                    onAntiAddictSuccess("AntiAddict-初始化成功");
                }
                // Instructions are read only under NSDK control (CHANNELANTI 1) with a non-zero
                // ANTI. Otherwise they are ignored even when present.
                if (NSdkConfig.CHANNELANTI == 1 && NSdkConfig.ANTI != 0) {
                    try {
                        //只处理第一条指令
                        JSONArray instructions = js.optJSONArray("instructions");
                        if (instructions != null && instructions.length() > 0) {
                            // Only element 0 is used. For example, with two instructions the
                            // second is never delivered.
                            JSONObject instruction = instructions.getJSONObject(0);
                            long id = instruction.optLong("id");
                            int type = instruction.optInt("type");
                            String title = instruction.optString("title");
                            String content = instruction.optString("content");
                            String url = instruction.optString("url");
                            int modal = instruction.optInt("modal");
                            String ruleFamily = instruction.optString("ruleFamily");
                            // The same instruction fields become a login-limit notice for the
                            // initial check or a time-limit notice for a timing report. Any other
                            // tag gets nothing. The last two constructor arguments are always
                            // empty strings here.
                            if (tag.equals("checkAntiAddiction")) {
                                onLoginLimitNotifyCallback(new NSAntiAddictRet(id, type, title, content, url, modal, ruleFamily, "", ""));
                            } else if (tag.equals("requestTiming")) {
                                onTimeLimitNotifyCallback(new NSAntiAddictRet(id, type, title, content, url, modal, ruleFamily, "", ""));
                            }
                        }
                    } catch (Exception e) {
                        logger.error(tag + " parse json exception：" + e.getMessage());
                    }
                }
            }
        } catch (JSONException e) {
            // A missing "status" or a body that is not JSON ends here, as a failure.
            logger.error(tag + "-->JSONException 解析失败：ret.message -- " + response.message);
            e.printStackTrace();
            onAntiAddictFailed(tag.equals("checkAntiAddiction") ? "AntiAddict-初始化失败" : "AntiAddict-请求失败");
        }
    }

    final void sdkInit(final Activity fromActivity) {
        // Cached in NSdkConfig.deviceIp because getExt reads it from there instead of querying
        // again.
        NSdkConfig.deviceIp = NSdkTools.getDeviceIP(fromActivity);
        try {
            logger.infoAndRecord("sdkInit=====" + NSdkConfig.appinfo.appId);
            //加载配置文件
            channelInfo.loadConfig(fromActivity);
            channelInfo.attach(fromActivity);
            logger.infoAndRecord("sdkInit=====" + NSdkConfig.loadedConfig);
            // A repeated sdkInit, for example from onActivityResult with request 100, reuses the
            // existing channel component.
            if (channelSdk == null) {
                channelSdk = (ChannelSdk) componentFactory.createComponent(ComponentFactory.Component.sdk.toString().toLowerCase(Locale.getDefault()));
            }
            subSdkManager.init();
            // The channel's own initialisation runs on the UI thread. Its outcome arrives later
            // through onInitCallback, not through this method's return.
            fromActivity.runOnUiThread(new InitRunnable(this, fromActivity));
        } catch (Exception e) {
            // Any exception in config loading, component creation or sub-SDK init resets the flag
            // and reports code 11 through initListener.
            sdkInitialized = false;
            logger.warnWithCause("加载配置文件异常：", e);
            initListener.callback(11, "初始化失败");
        }
    }

    void showNotice(final int code, final NSLoginResult result, final SDKState state) {
        // Reads loginActivity, which login assigns just before starting the channel login, so a
        // notice is only meaningful after a login call. NoticeTask carries the login code, result
        // and state along with the request.
        HttpTask httpTask = new NoticeTask(this, loginActivity, NSdkConfig.getNSNotice(), code, result, state);
        JSONObject js = new JSONObject();
        try {
            js.put("gameId", NSdkConfig.appinfo.appId);
            js.put("channelId", channelInfo.channelId);
            js.put("subChannel", channelInfo.subChannel);
            js.put("packageName", loginActivity.getPackageName());
            js.put("versionCode", NSdkTools.getVerCode(loginActivity));
            js.put("versionName", NSdkTools.getVerName(loginActivity));
            js.put("imei", NSdkTools.getDeviceImei(loginActivity));
            js.put("sign", noticeSign(loginActivity));
            logger.infoAndRecord("请求参数==" + js.toString());
        } catch (JSONException e) {
            logger.errorWithCause("showNotice-->转换签名Json异常：", e);
            return;
        }
        httpTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{js.toString()});
    }

    private void showPermissionTip(Activity context) {
        // 检测是否有权限获取手机信息
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("帮助");
                builder.setMessage("为保证游戏正常登录运行，请点击“设置”-“权限管理”-打开所需权限：获取手机信息(获取手机号码、IMEI、IMSI权限)");
                builder.setNegativeButton("退出", new PermissionDialogCancel(this));
                builder.setPositiveButton("设置", new PermissionDialogSettings(this, context));
                // The dialog cannot be dismissed with the back button. The user must pick exit or
                // settings, each handled by its own listener class.
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    private void submitLog(Activity context, String content) {
        // Every log record carries the device identifiers and NSdkConfig.CURRENT_ACCOUNT. That
        // account is empty until setAntiAddiction stores a uid.
        NSLogBean bean = new NSLogBean(content, NSdkTools.getDeviceImei(context), NSdkTools.getDeviceIP(context),
                NSdkTools.getMacAddress(context), NSdkTools.getSystemModel(), NSdkTools.getSystemVersion(),
                "", "", "", NSdkConfig.CURRENT_ACCOUNT);
        NSdkTools.submitLog(bean);
    }

    /**
     * 切换账号
     *
     * @param activity 上下文（必须是Activity）
     */
    public void accountSwitch(final Activity activity) {
        // Returns before initialisation completes. Under NSDK anti-addiction it ends the running
        // play-time session first, so time is reported against the old account.
        logger.infoAndRecord("接入NSDK切换账号接口|accountSwitch");
        if (!sdkInitialized) {
            logger.infoAndRecord("接入NSDK登录接口-未初始化。");
            return;
        }
        //切换账号同样要停止游戏计时
        if (NSdkConfig.CHANNELANTI == 1) {
            setAntiAddictGameEnd();
        }
        // loginInProgress is shared with login. A second switch or login while one is pending is
        // ignored until onStart, onResume or a login/switch callback clears the flag.
        if (channelSdk != null && !loginInProgress) {
            loginInProgress = true;
            activity.runOnUiThread(new AccountSwitchRunnable(this, activity));
        }
        // Posted one second later on a Handler of the calling thread, whether or not a switch was
        // started above.
        new Handler().postDelayed(new DelayedRunnable(this), 1000);
    }

    /**
     * 检查游戏更新接口
     *
     * @param context 上下文
     **/
    public void checkUpdate(Activity context) {

        // Sends the same package and device fields as showNotice, but signs them with updataSign's
        // pipe-joined format instead of noticeSign's key=value format.
        HttpTask httpTask = new UpdateCheckTask(this, context, NSdkConfig.getUpdate(), context);

        JSONObject js = new JSONObject();
        try {
            js.put("gameId", NSdkConfig.appinfo.appId);
            js.put("channelId", channelInfo.channelId);
            js.put("subChannel", channelInfo.subChannel);
            js.put("packageName", context.getPackageName());
            js.put("versionCode", NSdkTools.getVerCode(context));
            js.put("versionName", NSdkTools.getVerName(context));
            js.put("imei", NSdkTools.getDeviceImei(context));
            js.put("sign", updataSign(context));
        } catch (JSONException e) {
            NSdkLog.getInstance().errorWithCause("checkUpdate-->转换签名Json异常：", e);
            return;
        }
        httpTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{js.toString()});
    }

    private void reportNSExecute(final NSAntiAddictRet ret, final long systemTime) {
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, typically the main thread.
        Handler h = new Handler();
        final JSONObject js = new JSONObject();
        // The signed text is the instruction id, a pipe, then a fixed string produced by
        // NSdkTools.asciiToString. The server's reply is handled by AntiAddictReportThread.
        final String data = ret.id + "|" + NSdkTools.asciiToString("73,123,118,93,75,78,128,58,92,129,84,132,124,115");
        try {
            js.put("id", ret.id);
            js.put("sign", HashUtil.hexDigest(data.getBytes()));
        } catch (JSONException e) {
            NSdkLog.getInstance().errorWithCause("reportNSExecute-->转换签名Json异常：", e);
            return;
        }
        new AntiAddictReportThread(this, js, h).start();
    }

    /**
     * Shared by the initial check and timing reports. The tag passes unchanged to the request
     * thread so parseAntiCallBackData can tell which request a reply belongs to.
     */
    private void requestAntiAddictData(String url, String js, String tag) {
        Handler h = new Handler();
        new AntiAddictRequestThread(this, url, js, h, tag).start();
    }

    final void requestTiming(int endTiming) {
        // Built from the stored account and voucher plus timeSpent, the seconds counted since the
        // last report. endTiming is 1 only when called from setAntiAddictGameEnd.
        NSAntiAddictTimingBean bean = new NSAntiAddictTimingBean(NSdkConfig.CURRENT_ACCOUNT, NSdkTools.getDeviceImei(antiActivity),
                timeSpent, NSdkConfig.VOUCHER, endTiming, NSdkTools.getDeviceIP(antiActivity), NSdk.getInstance().getExt(antiActivity));
        //生成json
        JSONObject js = new JSONObject();
        try {
            js.put("gameId", bean.gameId);
            js.put("channelId", bean.channelId);
            js.put("userId", bean.userId);
            js.put("roleId", bean.roleId);
            js.put("serverId", bean.serverId);
            js.put("imei", bean.imei);
            js.put("spent", bean.spent);
            js.put("voucher", bean.voucher);
            js.put("endTiming", bean.endTiming);
            js.put("version", bean.version);
            js.put("ip", bean.ip);
            js.put("ext", bean.ext);
            js.put("sign", bean.sign);

        } catch (JSONException e) {
            // A JSON failure returns before the reset below, so the unsent seconds are added to
            // the next report.
            NSdkLog.getInstance().errorWithCause("requestTiming-->转换签名Json异常：", e);
            return;
        }
        String url = NSdkConfig.getNSIndulgeTiming();
        String tag = "requestTiming";
        requestAntiAddictData(url, js.toString(), tag);

        // Cleared once the request is queued, not when the server answers. For example, 300
        // seconds reported then a failed reply still drops those 300 seconds locally.
        timeSpent = 0;
    }

    private void saveNsdkRealName(Activity activity, RealNameInfo nsRealNameInfo) {
        // Combines the caller's identity fields with the device IP, MAC and IMEI. The fixed IDs
        // and the signature come from NSRealNameSaveInfo itself.
        NSRealNameSaveInfo saveInfo = new NSRealNameSaveInfo(nsRealNameInfo.account, nsRealNameInfo.realName, nsRealNameInfo.cardType, nsRealNameInfo.cardNum, nsRealNameInfo.ext, NSdkTools.getDeviceIP(activity), NSdkTools.getMacAddress(activity), NSdkTools.getDeviceImei(activity), nsRealNameInfo.adult, nsRealNameInfo.flag, nsRealNameInfo.age);
        Handler h = new Handler();
        final JSONObject js = new JSONObject();
        try {
            js.put("appId", saveInfo.appId);
            js.put("channelId", saveInfo.channelId);
            js.put("type", saveInfo.type);
            js.put("account", saveInfo.account);
            js.put("realName", saveInfo.realName);
            js.put("cardType", saveInfo.cardType);
            js.put("cardNum", saveInfo.cardNum);
            js.put("ext", saveInfo.ext);
            js.put("version", saveInfo.version);
            js.put("ip", saveInfo.ip);
            js.put("mac", saveInfo.mac);
            js.put("imei", saveInfo.imei);
            js.put("adult", saveInfo.adult);
            js.put("flag", saveInfo.flag);//保存数据状态
            js.put("age", saveInfo.age);
            js.put("sign", saveInfo.sign);

        } catch (JSONException e) {
            NSdkLog.getInstance().errorWithCause("saveNsdkRealName-->转换签名Json异常：", e);
            // A JSON failure is reported as code 65 without any network call.
            realNameSaveListener.callback(65, new NSRealNameSaveResult(null, null, 0, "保存实名认证失败"));
            return;
        }
        new RealNameSaveThread(this, js, h).start();
    }

    private String updataSign(Activity context) {
        // Joins appId, channelId, subChannel, package, versionCode, versionName and IMEI with "|",
        // then the appKey, and hashes the result. For example "100|c|s|p|5|1.0|I|K".
        StringBuilder sb = new StringBuilder(512);
        sb.append(NSdkConfig.appinfo.appId).append("|");
        sb.append(channelInfo.channelId).append("|");
        sb.append(channelInfo.subChannel).append("|");
        sb.append(context.getPackageName()).append("|");
        sb.append(NSdkTools.getVerCode(context)).append("|");
        sb.append(NSdkTools.getVerName(context)).append("|");
        sb.append(NSdkTools.getDeviceImei(context)).append("|");
        sb.append(NSdkConfig.appinfo.appKey);
        return HashUtil.hexDigest(sb.toString().getBytes());
    }

    /**
     * 用户账号登出
     *
     * @param activity 上下文（必须是Activity）
     */
    @Deprecated
    public void logout(Activity activity) {
        logger.infoAndRecord("准备退出|logout");
        // Ends the NSDK play-time session before the channel logout, but only when CHANNELANTI is
        // 1.
        if (NSdkConfig.CHANNELANTI == 1) {
            setAntiAddictGameEnd();
        }
        if (channelSdk != null) {
            channelSdk.logout(activity);
        }
    }

    public String getExt(Activity context) {
        // Produces "ip|imei|mac|model|osVersion". The ip part is the value sdkInit cached, so
        // before sdkInit it is whatever NSdkConfig.deviceIp already held.
        StringBuilder sb = new StringBuilder();
        sb.append(NSdkConfig.deviceIp).append("|");
        sb.append(NSdkTools.getDeviceImei(context)).append("|");
        sb.append(NSdkTools.getMacAddress(context)).append("|");
        sb.append(NSdkTools.getSystemModel()).append("|");
        sb.append(NSdkTools.getSystemVersion());
        return sb.toString();
    }

    /**
     * 获取当前渠道的sub_channel
     *
     * @return 子渠道號
     */
    public String getSubChannelId() {
        return channelInfo != null ? channelInfo.subChannel : "";
    }

    /**
     * 获取当前渠道的ChannelCode
     *
     * @return 渠道代码
     */
    public String getChannelId() {
        return channelInfo != null ? channelInfo.channelId : "";
    }

    /**
     * 获取ChannelName+ChannelCode   a1@a2@a3
     * 优先使用扩展组件中的 channel
     *
     * @return 渠道信息
     */
    public String getChannel() {
        // Prefers the extension component's current channel when there is one. Otherwise it builds
        // "channelId@subChannel@appid", for example "c1@s2@a3". It returns "" only when
        // channelInfo is null.
        if (channelInfo != null) {
            if (channelSdk != null && channelSdk.getNSExtComponent() != null && channelSdk.getNSExtComponent().getCurrentChannel() != null) {
                return channelSdk.getNSExtComponent().getCurrentChannel();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(channelInfo.channelId).append("@");
            sb.append(channelInfo.subChannel).append("@");
            // sdkInitialized is checked first because channelSdk is still null before sdkInit.
            // Before initialisation the appid comes from the config extras.
            if (sdkInitialized && channelSdk.getNSExtComponent() != null && channelSdk.getNSExtComponent().getCurrentAppId() != null) {
                sb.append(channelSdk.getNSExtComponent().getCurrentAppId());
            } else {
                sb.append(channelInfo.extras.get("appid"));
            }
            return sb.toString();
        }

        return "";
    }

    /**
     * 获取appid
     * 优先使用渠道的appid
     *
     * @return 渠道appid
     */
    public String getAppId() {
        if (channelInfo != null) {
            // The same rule as the third part of getChannel. After initialisation a non-null appid
            // from the extension component wins over the config's "appid" extra.
            if (sdkInitialized && channelSdk.getNSExtComponent() != null && channelSdk.getNSExtComponent().getCurrentAppId() != null) {
                return channelSdk.getNSExtComponent().getCurrentAppId();
            }
            return channelInfo.extras.get("appid");
        }
        return "";
    }

    /**
     * 获取到具体sdk的版本号
     *
     * @return sdk的版本信息
     */
    public String getSdkVersion() {
        return NSdkConfig.sdkversion;
    }

    /**
     * 获取渠道扩展组件
     *
     * @return NSExtComponent对象
     */
    ExtComponent getExtComponent() {
        // Dereferences channelSdk with no check, so callers must ensure sdkInit has created it.
        return channelSdk.getNSExtComponent();
    }

    /**
     * 注册应用生命周期Proxy
     *
     * @param app
     */
    void newApplication(Application app) {
        if (null == appProxy) {
            // The proxy class is named in the "NSdkAppProxyTordeTix" meta-data entry. An empty or
            // absent entry leaves appProxy null.
            String proxyApplicationName = NSdkTools.getMetaData(app, "NSdkAppProxyTordeTix");
            if (!TextUtils.isEmpty(proxyApplicationName)) {
                try {
                    // Needs a public no-argument constructor. On success the proxy receives the
                    // channel extras map.
                    appProxy = (AppProxy) Class.forName(proxyApplicationName).newInstance();
                    appProxy.setConfig(ChannelInfo.getInstance().extras);
                } catch (ClassNotFoundException cnfe) {
                    // Failures are only logged at info level and appProxy stays null, so a later
                    // call tries again.
                    logger.info("The class named " + proxyApplicationName + " is not found:", cnfe);
                } catch (InstantiationException ie) {
                    logger.info(proxyApplicationName + "no such a constructor():", ie);
                } catch (Exception e) {
                    logger.info("new application instance exception:", e);
                }
            }
        }
    }

    /**
     * 处理activity的onCreate事件
     *
     * @param activity 上下文
     * @return 处理结果
     */
    public boolean lancherOnCreate(Activity activity) {
        try {
            // Config is loaded here so getChannelId works before init. A config failure is only
            // printed, and the default-channel check below then runs on whatever channelInfo
            // holds.
            channelInfo.loadConfig(activity);
        } catch (NSdkException e) {
            e.printStackTrace();
        }
        boolean isSingle = true;
        // Activity routing applies only to the default channel code. Other channels always get
        // true.
        if (ActivityRouter.defaultCode.equals(getChannelId())) {
            logger.infoAndRecord("lancherOnCreate is called");
            isSingle = ActivityRouter.registerActivity(activity);
        }
        return isSingle;
    }

    /**
     * 处理activity的onNewIntent事件
     *
     * @param activity 上下文
     * @param intent
     */
    public void lancherOnNewIntent(Activity activity, Intent intent) {
        try {
            channelInfo.loadConfig(activity);
        } catch (NSdkException e) {
            e.printStackTrace();
        }
        // Same default-channel rule as lancherOnCreate. For other channels the intent is not
        // routed here.
        if (ActivityRouter.defaultCode.equals(getChannelId())) {
            logger.infoAndRecord("lancherOnNewIntent is called");
            ActivityRouter.routeIntent(activity, intent);
        }
    }

    /**
     * 初始化接口
     *
     * @param activity
     * @param savedInstanceState
     * @param appInfo
     * @param initCallback
     * @throws NSdkException
     */
    public void init(final Activity activity, Bundle savedInstanceState, final NSAppInfo appInfo, final NSdkListener<String> initCallback) throws NSdkException {
        // context and savedBundle are assigned before validation, so a call that throws on a null
        // argument still replaces them.
        FunctionRecorder.initRecordFile(activity);
        context = activity;
        savedBundle = savedInstanceState;
        logger.infoAndRecord("接入NSDK初始化接口|init");
        if (activity == null) {
            throw new NSdkException("传入activity 参数为空");
        }

        if (appInfo == null) {
            throw new NSdkException("配置信息为空");
        }
        if (initCallback == null) {
            throw new NSdkException("回调侦听器为空");
        }
        initListener = initCallback;
        // A repeat call after initialisation reports code 10 at once. The rest of init still runs,
        // including a new permission-tag request.
        if (sdkInitialized) {
            initListener.callback(10, "初始化成功");
        }
        // Stored globally. Every later signature reads appId and appKey from this object.
        NSdkConfig.appinfo = appInfo;
        NSdkApplication nSdkApplication = NSdkApplication.getInstance();
        // The Activity is added to NSdkApplication's list only once, however often init is called
        // with it.
        if (!nSdkApplication.isExitList(activity)) {
            nSdkApplication.addActivity(activity);
        }
        // Initialisation continues asynchronously from the permission-tag reply. init itself
        // returns without a result.
        checkPermissionTag(activity);
    }

    /**
     * 初始化接口
     *
     * @param activity
     * @param appInfo
     * @param initCallback
     * @throws NSdkException
     */
    public void init(final Activity activity, final NSAppInfo appInfo, final NSdkListener<String> initCallback) throws NSdkException {
        // Equivalent to the four-argument form with no saved state.
        init(activity, null, appInfo, initCallback);
    }

    /**
     * 登入接口
     *
     * @param activity      上下文
     * @param loginCallback 登入回调
     */
    public void login(final Activity activity, final NSdkListener<NSLoginResult> loginCallback) throws NSdkException {
        logger.infoAndRecord("接入NSDK登录接口|login");
        // Before initialisation the call is only logged. No exception is thrown and the callback
        // is never invoked.
        if (!sdkInitialized) {
            logger.infoAndRecord("接入NSDK登录接口-未初始化。");
            return;
        }
        if (activity == null) {
            throw new NSdkException("传入activity 参数为空");
        }
        if (loginCallback == null) {
            throw new NSdkException("回调侦听器不能为空");
        }
        // The permission hint is considered only while permissionTipShown is false, only for the
        // default channel code, and only on API 23 or later.
        if (!permissionTipShown) {
            if (channelInfo.channelId.equals(ActivityRouter.defaultCode)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //  检测是否有读写权限
                    if (permissionsChecker.lacksPermissions(requiredPermissions)) {   //  没有给予权限, 提示用户
                        showPermissionTip(activity);
                    }
                }
            }
        }
        // The update check runs only with a network. Otherwise the network-error UI is shown.
        // Login continues in both cases.
        if (NSdkTools.isNetworkAvailable(activity)) {
            try {
                checkUpdate(activity);
            } catch (Exception e) {
                NSdkLog.getInstance().errorWithCause("checkUpdate-->Json异常：", e);
            }
        } else {
            NetworkErrorHandler.getInstance().show(activity);
        }
        // Must be set before LoginRunnable starts, because showNotice later reads loginActivity.
        loginActivity = activity;
        this.loginListener = loginCallback;
        // A login already in progress is not restarted. The new listener still replaces the old
        // one above, so it receives the pending result.
        if (channelSdk != null && !loginInProgress) {
            loginInProgress = true;
            activity.runOnUiThread(new LoginRunnable(this, activity));
        }
        // Posted one second later on the calling thread's Handler, whether or not a login was
        // started.
        new Handler().postDelayed(new LoginDelayRunnable(this), 1000);
    }

    /**
     * 账户切换监听
     *
     * @param listener 切换账户回调
     */
    public void setAccountSwitchListener(NSdkListener<String> listener) {
        logger.infoAndRecord("设置NSDK切换账号监听|setAccountSwitchListener");
        this.accountSwitchListener = listener;
    }

    /**
     * 开始支付
     *
     * @param activity     上下文 建议为当前的Activity
     * @param payInfo      支付信息
     * @param payCallback 支付完成回调
     */

    public void pay(final Activity activity, final NSPayInfo payInfo, final NSdkListener<String> payCallback) throws NSdkException {

        logger.infoAndRecord("开始支付|pay");
        // Field problems are reported with a Toast and a silent return. Only a null activity, a
        // null payInfo or a null callback throw, and the callback is checked after all the fields.
        if (!sdkInitialized) {
            logger.infoAndRecord("开始支付-未初始化。");
            return;
        }
        if (activity == null) {
            throw new NSdkException("传入activity 参数为空");
        }
        if (payInfo == null) {
            throw new NSdkException("支付信息不能为空");
        }
        if (TextUtils.isEmpty(payInfo.gameName)) {
            Toast.makeText(activity, "gameName不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(payInfo.productId)) {
            Toast.makeText(activity, "productId不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(payInfo.productName)) {
            Toast.makeText(activity, "productName不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(payInfo.productDesc)) {
            Toast.makeText(activity, "productDesc不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(payInfo.uid)) {
            Toast.makeText(activity, "uid不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(payInfo.roleId)) {
            Toast.makeText(activity, "roleId不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(payInfo.roleName)) {
            Toast.makeText(activity, "roleName不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // price, buyNum, coinNum and serverId must be greater than 0. roleLevel is only rejected
        // below 0, so level 0 passes.
        if (payInfo.price <= 0) {
            Toast.makeText(activity, "price传值不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        if (payInfo.buyNum <= 0) {
            Toast.makeText(activity, "buyNum传值不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        if (payInfo.coinNum <= 0) {
            Toast.makeText(activity, "coinNum传值不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        if (payInfo.serverId <= 0) {
            Toast.makeText(activity, "serverId传值不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        if (payInfo.roleLevel < 0) {
            Toast.makeText(activity, "roleLevel传值不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        if (payCallback == null) {
            throw new NSdkException("支付回调侦听为空");
        }
        payListener = payCallback;

        // The channel payment runs on the UI thread and its result comes back through
        // onPayCallback.
        if (channelSdk != null) {
            activity.runOnUiThread(new PayRunnable(this, activity, payInfo));
        }

        // The analytics report is sent as soon as the request is accepted, even without a channel
        // component, and does not wait for the payment result. Numbers are turned into strings by
        // concatenation.
        PayInfoBean payInfoBean = new PayInfoBean();
        payInfoBean.setBuyNum(payInfo.buyNum + "");
        payInfoBean.setCoinNum(payInfo.coinNum + "");
        // The order description sent to analytics is productDesc, the same value as the product
        // description.
        payInfoBean.setOrderDesc(payInfo.productDesc);
        payInfoBean.setPrice(payInfo.price + "");
        payInfoBean.setPrivateField(payInfo.privateField);
        payInfoBean.setProductDesc(payInfo.productDesc);
        payInfoBean.setProductId(payInfo.productId);
        payInfoBean.setProductName(payInfo.productName);
        payInfoBean.setUid(payInfo.uid);
        payInfoBean.setRatio(payInfo.ratio + "");
        payInfoBean.setRoleId(payInfo.roleId);
        payInfoBean.setRoleLevel(payInfo.roleLevel + "");
        payInfoBean.setRoleName(payInfo.roleName);
        payInfoBean.setServerId(payInfo.serverId + "");

        MobService.payReport(payInfoBean);
    }


    private void queryNsdkRealName(Activity activity, String account) {
        // The channel query is started only when channelSdk exists. Its answer comes back through
        // onRealNameAuthenticationCallBack, which uses this info's account.
        NSRealNameInfo realnameInfo = new NSRealNameInfo(account, NSdkTools.getDeviceImei(activity));
        if (channelSdk != null) {
            logger.infoAndRecord("进入渠道查询 -- ");
            channelSdk.queryChannelRealNameStatus(activity, realnameInfo);
        }
    }

    /**
     * 查询实名认证
     *
     * @param activity   上下文 建议为当前的Activity
     * @param account
     * @param realNameCallback
     * @throws NSdkException
     */
    public void realNameAuthentication(final Activity activity, String account, final NSdkListener<NSRealNameResult> realNameCallback) throws NSdkException {

        logger.infoAndRecord("开始查询实名认证|realNameAuthentication");
        if (!sdkInitialized) {
            logger.infoAndRecord("开始查询实名认证--未初始化。");
            return;
        }
        if (activity == null) {
            throw new NSdkException("传入activity 参数为空");
        }
        // An empty account gives a Toast and no callback, while a null callback throws, because
        // the account is checked first.
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(activity, "account不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (realNameCallback == null) {
            throw new NSdkException("查询实名认证回调侦听为空");
        }
        realNameListener = realNameCallback;
        queryNsdkRealName(activity, account);
    }

    /**
     * 保存实名信息
     *
     * @param activity   上下文 建议为当前的Activity
     * @param realNameInfo
     * @param realNameCallback
     * @throws NSdkException
     */
    public void saveRealNameMessage(final Activity activity, RealNameInfo realNameInfo, final NSdkListener<NSRealNameSaveResult> realNameCallback) throws NSdkException {

        logger.infoAndRecord("开始保存实名认证信息|saveRealNameMessage");
        if (!sdkInitialized) {
            logger.infoAndRecord("开始保存实名认证信息 -- 未初始化。");
            return;
        }
        if (activity == null) {
            throw new NSdkException("传入activity 参数为空");
        }
        if (realNameInfo == null) {
            throw new NSdkException("保存实名信息对象不能为空");
        }
        // Only flag "1" requires the full identity: account, realName, cardType of at least 0 and
        // cardNum. Any other flag, such as "2" from onRealNameAuthenticationCallBack, needs only
        // the account.
        if (TextUtils.isEmpty(realNameInfo.flag)) {
            Toast.makeText(activity, "flag不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (realNameInfo.flag.equals("1")) {
            if (TextUtils.isEmpty(realNameInfo.account)) {
                Toast.makeText(activity, "account不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(realNameInfo.realName)) {
                Toast.makeText(activity, "realName不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (realNameInfo.cardType < 0) {
                Toast.makeText(activity, "cardType不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(realNameInfo.cardNum)) {
                Toast.makeText(activity, "cardNum不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (TextUtils.isEmpty(realNameInfo.account)) {
                Toast.makeText(activity, "account不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (realNameCallback == null) {
            throw new NSdkException("保存回调侦听为空");
        }
        // Replaces any earlier save listener. The save reply goes to this one through
        // onSaveRealNameCallBack.
        realNameSaveListener = realNameCallback;
        saveNsdkRealName(activity, realNameInfo);
    }

    /**
     * 提交游戏信息接口
     *
     * @param activity 上下文
     * @param info     游戏信息
     */
    public void submitGameInfo(final Activity activity, NSRoleInfo info) {
        // info is used without a null check, and the log line calls toJson before uid is
        // validated.
        logger.infoAndRecord("提交游戏信息:" + info.toJson() + "|submitGameInfo");
        if (TextUtils.isEmpty(info.uid)) {
            Toast.makeText(activity, "uid传值不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            //截取前的原始uid
            String yyUid = info.uid;
            // The part up to the first underscore is removed from the caller's object. For example
            // "abc_123_x" gives index 3 and uid "123_x". yyUid keeps the original for
            // getUserGameInfo.
            int index = info.uid.indexOf("_");
            if (index >= 0) {
                //uid处理
                info.uid = info.uid.substring(index + 1);
            }
            // The channel's extension component receives the role with the stripped uid.
            extComponent = getExtComponent();
            if (extComponent != null) {
                extComponent.submitLoginGameRole(activity, info);
            }
            // The install-data path runs only for dataType "1". With no allowed-id list it returns
            // here, before the role report at the end.
            if ("1".equals(info.dataType)) {
                String result = getUserGameInfo(activity, info, yyUid);
                boolean allowed = false;
                if (allowedAppIds == null || allowedAppIds.length == 0) {
                    return;
                }
                // The game is allowed when any entry is "all" (any case) or equals the current
                // appId. For example, {"200","ALL"} allows every game.
                for (int i = 0; i < allowedAppIds.length; i++){
                    if ("all".equalsIgnoreCase(allowedAppIds[i]) || NSdkConfig.appinfo.appId.equals(allowedAppIds[i])) {
                        allowed = true;
                        break;
                    } else {
                        allowed = false;
                    }
                }
                // A default receiving URL is written into the static config when none is set, so
                // later calls reuse it.
                if (TextUtils.isEmpty(NSdkConfig.data_reception_url)) {
                    NSdkConfig.data_reception_url = "http://datalog.example:7778";
                }
                if (NSdkTools.isNetworkAvailable(activity)) {
                    // Initialised only with a network. The allowed flag is passed as 0 for allowed
                    // and 1 otherwise.
                    YhDataSDK.getInstance().dataSdkInit(activity, NSdkConfig.data_reception_url, result, allowed ? 0 : 1, -1, "", "");
                }
                logger.infoAndRecord("获取安装列表参数==" + result + "tmp==" + (allowed ? 0 : 1));
            }
        }
        // Reached for every dataType other than "1", and for "1" only when the allowed-id list is
        // non-empty. It carries the stripped uid.
        RoleInfoBean reportRoleBean = new RoleInfoBean();
        reportRoleBean.setRoleCtime(info.roleCtime);
        reportRoleBean.setRoleId(info.roleId);
        reportRoleBean.setDataType(info.dataType);
        reportRoleBean.setRoleLevel(info.roleLevel);
        reportRoleBean.setRoleName(info.roleName);
        reportRoleBean.setUid(info.uid);
        reportRoleBean.setZoneId(info.zoneId);
        reportRoleBean.setZoneName(info.zoneName);
        reportRoleBean.setExtMap(info.extMap + "");
        MobService.roleReport(reportRoleBean);
    }

    private String getUserGameInfo(Activity activity, NSRoleInfo info, String yyUid) {
        UserGameInfo userGameInfo = new UserGameInfo();
        // userAccount keeps the original uid with its prefix, while userId holds the stripped one.
        // Both channel fields use the sub-channel.
        userGameInfo.serverId = info.zoneId;
        userGameInfo.userAccount = yyUid;
        userGameInfo.userId = info.uid;
        userGameInfo.roleId = info.roleId;
        userGameInfo.registerChannel = getSubChannelId();
        userGameInfo.loginChannel = getSubChannelId();
        // roleCtime is converted to "yyyy-MM-dd HH:mm:ss" by NSdkTools.timeStamp2Date.
        userGameInfo.registerTime = NSdkTools.timeStamp2Date(info.roleCtime, "yyyy-MM-dd HH:mm:ss");
        userGameInfo.gameId = NSdkConfig.appinfo.appId;
        userGameInfo.gameVersion = "yy";
        userGameInfo.sdkVersion = getSdkVersion();
        userGameInfo.gameClientVersion = NSdkTools.getVerName(activity);
        return userGameInfo.toJson();
    }

    /**
     * 调用渠道的平台接口
     *
     * @param activity
     */
    public void platform(Activity activity) {
        // Does nothing without a channel component.
        if (channelSdk != null) {
            channelSdk.platform(activity);
        }
    }

    /**
     * 展示浮标按钮
     *
     * @param activity
     */
    public void showToolBar(Activity activity) {
        logger.infoAndRecord("显示浮标");
        if (channelSdk != null) {
            channelSdk.showToolBar(activity);
        }
    }

    /**
     * 隐藏浮标按钮
     *
     * @param activity
     */
    public void hideToolBar(Activity activity) {
        logger.infoAndRecord("隐藏浮标");
        if (channelSdk != null) {
            channelSdk.hideToolBar(activity);
        }
    }

    /**
     * 执行退出接口
     */
    public void exit(final Activity activity, NSdkListener<Void> exitCallback) throws NSdkException {
        // Does not require initialisation. ExitRunnable runs on the UI thread and the result
        // returns through onExitCallBack.
        logger.infoAndRecord("准备退出|exit");
        if (activity == null) {
            throw new NSdkException("当前上下文不能为空");
        }
        if (exitCallback == null) {
            throw new NSdkException("退出回调侦听器不能为空");
        }
        exitListener = exitCallback;
        activity.runOnUiThread(new ExitRunnable(this, activity));
    }

    /**
     * 生命周期回调
     *
     * @param activity
     */
    public void onStart(Activity activity) {
        logger.infoAndRecord("=====onStart=====");
        // Clears the login/switch guard on every start, so a login interrupted by leaving the
        // Activity can be retried.
        loginInProgress = false;
        if (sdkInitialized) {
            subSdkManager.onStart(activity);
        }

    }

    public void onRestart(Activity activity) {
        logger.infoAndRecord("=====onRestart=====");
        // Paired with onStop: under NSDK control play time is reported when the game leaves the
        // foreground and restarted when it returns.
        if (NSdkConfig.CHANNELANTI == 1) {
            setAntiAddictGameStart();
        }
        if (sdkInitialized) {
            subSdkManager.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        logger.infoAndRecord("=====onResume=====");
        // Clears the same guard as onStart, since returning from a channel login screen resumes
        // the Activity.
        loginInProgress = false;
        if (sdkInitialized) {
            subSdkManager.onResume(activity);
        }
        PauseResumeTracker.onResume();
    }

    public void onPause(Activity activity) {
        logger.infoAndRecord("=====onPause=====");
        if (sdkInitialized) {
            subSdkManager.onPause(activity);
        }
        PauseResumeTracker.onPause();
    }

    public void onStop(Activity activity) {
        logger.infoAndRecord("=====onStop=====");
        // Ends and reports the current play-time session every time the Activity stops under NSDK
        // control.
        if (NSdkConfig.CHANNELANTI == 1) {
            setAntiAddictGameEnd();
        }
        if (sdkInitialized) {
            subSdkManager.onStop(activity);
        }
    }

    /**
     * The timer is cancelled and dropped, so setAntiAddictGameStart schedules a new one.
     */
    public void onDestroy(Activity activity) {
        logger.infoAndRecord("=====onDestroy=====");
        // Cancelling the timer stops TimingTask. Setting it to null lets setAntiAddictGameStart
        // schedule a fresh one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (sdkInitialized) {
            subSdkManager.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        logger.infoAndRecord("=====onNewIntent=====");
        if (sdkInitialized) {
            subSdkManager.onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        logger.infoAndRecord("=====onActivityResult=====");
        // 接受onActivityResult回调
        if (requestCode == 1111) {
            logger.infoAndRecord("=====点击引导界面的设置按钮跳转返回,重启应用=====");
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        // Request 100 starts sdkInit for result code 200 and for result code 0. Any other result
        // code for request 100 does not initialise.
        if (requestCode == 100 && resultCode == 200) {
            //拒绝权限
            sdkInit(activity);
            logger.infoAndRecord("=====拒绝权限=====");
        } else if (requestCode == 100 && resultCode == 0) {
            //授权权限
            logger.infoAndRecord("=====授权权限=====");
            sdkInit(activity);
        }
        // Checked after sdkInit above, but sdkInitialized only turns true once onInitCallback gets
        // code 10, so the sub-SDKs usually miss this particular result.
        if (sdkInitialized) {
            subSdkManager.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        logger.infoAndRecord("=====onRequestPermissionsResult=====");
        if (sdkInitialized) {
            // Permission results reach the sub-SDKs only after initialisation.
            subSdkManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }

    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        logger.infoAndRecord("=====onSaveInstanceState=====");
        // Saved state is forwarded only after initialisation, so a save during startup is not
        // passed on.
        if (sdkInitialized) {
            subSdkManager.onSaveInstanceState(activity, outState);
        }

    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        logger.infoAndRecord("=====onRestoreInstanceState=====");
        if (sdkInitialized) {
            subSdkManager.onRestoreInstanceState(activity, savedInstanceState);
        }

    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        logger.infoAndRecord("=====onConfigurationChanged=====");
        // Configuration changes are dropped until sdkInitialized is true.
        if (sdkInitialized) {
            subSdkManager.onConfigurationChanged(activity, newConfig);
        }

    }

    @Deprecated
    public void onBackPressed(Activity activity) {
        logger.infoAndRecord("=====onBackPressed=====");
        // Back presses are forwarded only after initialisation.
        if (sdkInitialized) {
            subSdkManager.onBackPressed(activity);
        }

    }

    /**
     * 初始化回调
     *
     * @param code
     * @param msg
     */
    public void onInitCallback(int code, String msg, SDKState state) {

        logger.infoAndRecord("[init] state:" + state + ", code:" + code + ", response:" + msg);
        // Only code 10 marks the SDK initialised, and nothing here resets it. The listener is told
        // every code, and analytics are initialised on every call, whatever the outcome.
        if (code == 10) {
            sdkInitialized = true;
        }
        initListener.callback(code, msg);
        InitInfoBean initInfoBean = new InitInfoBean();
        initInfoBean.setChannelId(NSdk.getInstance().getChannelId());
        initInfoBean.setChannel(NSdk.getInstance().getChannel());
        initInfoBean.setAppId(NSdkConfig.appinfo.appId);
        initInfoBean.setSdkVersion(NSdkConfig.sdkversion);
        initInfoBean.setDebugMode(NSdkConfig.debugMode);
        initInfoBean.setLogReportUrl(NSdkConfig.getNSLogReport());

        // Uses the Activity stored by init as context, so init must have run first.
        MobService.init(context, initInfoBean);

    }

    /**
     * 登录回调
     *
     * @param code 状态码
     * @param result 登录结果
     */
    public void onLoginCallback(int code, NSLoginResult result, SDKState state) {

        // result is dereferenced for logging, so a null result cannot be handled here.
        logger.infoAndRecord(String.format("[login] state:%s, code:%s, sid:%s, uid:%s, msg:%s", state.toString(), code, result.sid, result.uid, result.msg));
        // Clears the guard set by login before the result is handled.
        loginInProgress = false;
        if (loginListener != null) {
            // Code 20 does not reach the game directly. doNsdkLogin first confirms the uid and sid
            // with the server, and only other codes pass straight to the listener.
            if (code == 20) {
                doNsdkLogin(code, result, state);
            } else {
                loginListener.callback(code, result);
            }
        }
        // Reported for every code, including failures, using whatever uid the result carries.
        MobService.loginReport(result.uid);

    }

    /**
     * 支付回调
     */
    public void onPayCallback(int code, String msg) {

        logger.infoAndRecord("[pay] code is " + code + " and the message is " + msg);
        // Results before any pay call, while payListener is null, are logged and dropped.
        if (payListener != null) {
            payListener.callback(code, msg);
        }
    }

    /**
     * 账号切换回调
     *
     * @param code
     * @param msg
     */
    public void onAccountSwitchCallBack(int code, String msg) {

        logger.infoAndRecord("[AccountSwitch] code is " + code + " and the message is " + msg);
        // Clears the guard that accountSwitch set, so another switch or login may start.
        loginInProgress = false;
        if (accountSwitchListener != null) {
            accountSwitchListener.callback(code, msg);
        }
    }

    /**
     * 保存实名回调
     *
     * @param code
     * @param realNameSaveResult
     */
    public void onSaveRealNameCallBack(int code, NSRealNameSaveResult realNameSaveResult) {

        logger.infoAndRecord("[onSaveRealNameCallBack] code is " + code + " and the message is " + realNameSaveResult);
        // Forwards to the latest saveRealNameMessage listener. That may be the internal
        // RealNameSaveCallback installed by onRealNameAuthenticationCallBack.
        if (realNameSaveListener != null) {
            realNameSaveListener.callback(code, realNameSaveResult);
        }
    }

    /**
     * 查询实名回调
     *
     * @param realNameResult
     */
    public void onRealNameAuthenticationCallBack(int code, Activity activity, NSRealNameResult realNameResult, NSRealNameInfo realNameInfo) {
        logger.infoAndRecord("[onQueryRealNameCallBack] code is " + code + " and the message is " + realNameResult);
        if (realNameListener != null) {
            //未实名认证时, 先保存初始实名信息
            if (code == 62 && realNameResult != null && realNameResult.status.equals("0")) {
                try {
                    RealNameInfo initialInfo = new RealNameInfo();
                    //当前用户的渠道账号
                    initialInfo.account = realNameInfo.account;
                    initialInfo.realName = "";
                    initialInfo.cardType = 1;
                    initialInfo.cardNum = "";
                    initialInfo.ext = "";
                    initialInfo.adult = realNameResult.adult;   //是否成年人, 按实名认证来的标志
                    initialInfo.flag = "2";   //未实名保存为这个标志
                    initialInfo.age = realNameResult.age;

                    // This replaces realNameSaveListener with RealNameSaveCallback, which receives
                    // the original code and result. It is skipped if saveRealNameMessage returns
                    // early.
                    saveRealNameMessage(activity, initialInfo, new RealNameSaveCallback(this, code, realNameResult));
                } catch (NSdkException e) {
                    e.printStackTrace();
                }
            } else {
                // Every other code or status goes to the game listener unchanged.
                realNameListener.callback(code, realNameResult);
            }
        }

    }

    /***
     * 退出游戏回调
     *
     */
    public void onExitCallBack(int code, Void msg) {

        logger.infoAndRecord("[exit] code is " + code + " and the message is " + msg);
        // Results with no exit listener set are logged and dropped.
        if (exitListener != null) {
            exitListener.callback(code, msg);
        }
    }

    /**
     * 防沉迷失败回调
     *
     * @param msg
     */
    public void onAntiAddictFailed(String msg) {
        logger.infoAndRecord("[onAntiAddictFailed] , the NSAntiAddictFailed is " + msg);
        // Reached from parseAntiCallBackData for a non-"0" status or an unreadable reply, with
        // separate messages for the initial check and timing reports.
        if (antiAddictListener != null) {
            antiAddictListener.onFailed(msg);
        }
    }

    /**
     * 防沉迷成功回调
     *
     * @param msg
     */
    public void onAntiAddictSuccess(String msg) {
        logger.infoAndRecord("[onAntiAddictSuccess] , the NSAntiAddictSuccess is " + msg);
        // Sent only after a successful initial check, never after a timing report.
        if (antiAddictListener != null) {
            antiAddictListener.onSuccess(msg);
        }
    }

    /**
     * 登录限制通知回调
     *
     * @param ret
     */
    public void onLoginLimitNotifyCallback(NSAntiAddictRet ret) {
        logger.infoAndRecord("[onLoginLimitNotifyCallback] , the NSAntiAddictRet is " + ret.toString());
        if (antiAddictListener != null) {
            // Carries the first instruction of a successful initial check, and only under NSDK
            // control with a non-zero ANTI.
            antiAddictListener.onLoginLimitNotify(ret);
        }
    }

    /**
     * 时长限制通知回调
     *
     * @param ret
     */
    public void onTimeLimitNotifyCallback(NSAntiAddictRet ret) {
        logger.infoAndRecord("[onTimeLimitNotifyCallback] , the NSAntiAddictRet is " + ret.toString());
        // Carries the first instruction of a successful timing report, under the same conditions
        // as the login-limit notice.
        if (antiAddictListener != null) {
            antiAddictListener.onTimeLimitNotify(ret);
        }
    }

    public void setAntiAddictionListener(Activity activity, NSAntiAddictListener listener) throws NSdkException {
        logger.infoAndRecord("NSDK防沉迷接口|setAntiAddictionListener");
        if (activity == null) {
            throw new NSdkException("传入activity 参数为空");
        }
        // antiActivity is stored before the listener is checked, so it is kept even when this call
        // throws.
        antiActivity = activity;
        if (listener == null) {
            throw new NSdkException("防沉迷回调侦听为空");
        }
        antiAddictListener = listener;
    }

    public void setAntiAddiction(Activity activity, String uid) throws NSdkException {
        if (activity == null) {
            throw new NSdkException("传入activity 参数为空");
        }
        // Needs initialisation and both values stored by setAntiAddictionListener. Otherwise it
        // shows a Toast and returns without a callback.
        if (!sdkInitialized || antiActivity == null || antiAddictListener == null) {
            logger.infoAndRecord("setAntiAddictionListener-未初始化。");
            Toast.makeText(activity, "请完成初始化操作！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            Toast.makeText(activity, "uid不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // This account is read by the timing methods and by every submitted log record.
            NSdkConfig.CURRENT_ACCOUNT = uid;
        }
        submitLog(activity, "setAntiAddiction-" + "调用防沉迷检测接口");
        //执行防沉迷初始化检测
        checkAntiAddiction(activity, uid);
    }

    /**
     * 告诉渠道开始计时
     */
    public void setAntiAddictGameStart() {
        String content = "调用计时开始方法";
        // The log call runs before any check and uses antiActivity, so setAntiAddictionListener
        // should have been called before this.
        submitLog(antiActivity, "setAntiAddictGameStart--" + content);
        if (!sdkInitialized || antiAddictListener == null) {
            logger.infoAndRecord("未接入NSDK防沉迷接口-setAntiAddiction。");
            return;
        }
        if (TextUtils.isEmpty(NSdkConfig.CURRENT_ACCOUNT)) {
            logger.infoAndRecord("未接入NSDK防沉迷接口-setAntiAddiction。");
            return;
        }
        // CHANNELANTI comes from the server reply and selects the mode: 0 means off, 1 means
        // NSDK-managed timing, 2 means the channel manages timing.
        if (NSdkConfig.CHANNELANTI == 0) {
            logger.infoAndRecord("防沉迷控制未开启");
            return;
        }
        if (NSdkConfig.CHANNELANTI == 1) {      //NSDK防沉迷相关处理
            content = "调用NSDK防沉迷计时开始";
            submitLog(antiActivity, "NSDK setAntiAddictGameStart--" + content);
            //执行NSDK防沉迷操作
            switch (NSdkConfig.ANTI) {
                case 0:
                    content = "NSDK防沉迷控制已开启，但无需控制";
                    logger.infoAndRecord(content);
                    break;
                case 1:
                case 2:
                case 3:
                    if (TextUtils.isEmpty(NSdkConfig.CURRENT_ACCOUNT)) {
                        logger.infoAndRecord("NSDK防沉迷 -- setAntiAddictGameStart failed,用户未登录，用户登录后才可启动游戏计时");
                        return;
                    }
                    // The timer is created once and survives setAntiAddictGameEnd, which does not
                    // cancel it. A restart after End therefore keeps the old schedule, and only
                    // onDestroy allows a new one.
                    if (timer == null) {
                        timer = new Timer();
                        timingTask = new TimingTask(this);
                        // 300000 毫秒上传一次  5分钟
                        timer.schedule(timingTask, 0, 300000);
                        content = "调用NSDK防沉迷计时开始";
                    } else {
                        content = "NSDK防沉迷 -- 游戏已经调用开始计时，无需再次调用，如果想结束计时，请调用结束计时的方法setAntiAddictGameEnd()";
                        logger.infoAndRecord(content);
                    }
                    // The seconds counter is restarted after End, because End removes and clears
                    // timingRunnable even though the timer keeps running.
                    if (timingRunnable == null) {
                        timingRunnable = new TimingRunnable(this);
                        mainHandler.postDelayed(timingRunnable, 0);
                    }
                    break;
                default:
                    content = "调用NSDK防沉迷计时开始";
                    break;
            }
        } else if (NSdkConfig.CHANNELANTI == 2) {
            // With no channel component, mode 2 does nothing, and the log below keeps the generic
            // message.
            if (channelSdk != null) {
                content = "调用渠道防沉迷计时开始";
                antiActivity.runOnUiThread(new StartTimingRunnable(this));
            }
        }
        submitLog(antiActivity, "setAntiAddictGameStart--" + content);
    }

    /**
     * 告诉渠道计时结束
     */
    public void setAntiAddictGameEnd() {
        String content = "调用计时结束方法";
        submitLog(antiActivity, "setAntiAddictGameEnd--" + content);
        // Mode 0 ends with nothing sent. This method never cancels the timer.
        if (NSdkConfig.CHANNELANTI == 0) {
            logger.infoAndRecord("防沉迷控制未开启，无法设置游戏计时结束");
            return;
        }
        if (NSdkConfig.CHANNELANTI == 1) {
            content = "调用NSDK防沉迷计时结束";
            // With no timer, or no account, nothing is reported and timeSpent keeps counting
            // toward a later report.
            if (timer == null) {
                logger.infoAndRecord("NSDK防沉迷 -- setAntiAddictGameEnd faile，未设置游戏开始，无法设置游戏计时结束");
                return;
            }
            if (TextUtils.isEmpty(NSdkConfig.CURRENT_ACCOUNT)) {
                logger.infoAndRecord("NSDK防沉迷 -- setAntiAddictGameEnd faile,用户未登录，无法设置游戏计时结束");
                return;
            }
            // Stopping the runnable freezes timeSpent before requestTiming sends it and resets it
            // to 0.
            if (timingRunnable != null) {
                mainHandler.removeCallbacks(timingRunnable);
                timingRunnable = null;
            }
            logger.infoAndRecord("setAntiAddictGameEnd success，本次耗时：" + timeSpent + " 秒");
            //上传并终止计时
            requestTiming(1);
        } else if (NSdkConfig.CHANNELANTI == 2) {
            // In channel mode the channel ends its own timing on the UI thread.
            if (channelSdk != null) {
                content = "调用渠道防沉迷计时结束方法";
                antiActivity.runOnUiThread(new EndTimingRunnable(this));
            }
        }
        submitLog(antiActivity, "setAntiAddictGameEnd--" + content);
    }

    /**
     * 上报防沉迷指令的执行情况
     *
     * @param ret        防沉迷指令
     * @param systemTime 执行时间
     */
    public void reportAntiAddictExecute(NSAntiAddictRet ret, long systemTime) {
        String content = "调用防沉迷上报指令方法";
        submitLog(antiActivity, "reportAntiAddictExecute--" + "调用防沉迷上报指令方法");
        // Mode 0 still forwards an instruction that has a trace id to the channel. Mode 1 reports
        // through NSDK, mode 2 through the channel, and other modes only log.
        switch (NSdkConfig.CHANNELANTI) {
            case 0:
                // An instruction without a trace id in mode 0 falls through to the "no report
                // needed" message.
                if (!TextUtils.isEmpty(ret.getTraceId())) {
                    if (channelSdk != null) {
                        content = "渠道防沉迷 -- 指令上报";
                        antiActivity.runOnUiThread(new TraceIdReportRunnable(this, ret, systemTime));
                    }
                    break;
                }
                content = "未开启防沉迷控制，无需上报指令";
                break;
            case 1:
                // systemTime is passed on, but reportNSExecute signs and sends only the
                // instruction id.
                reportNSExecute(ret, systemTime);
                content = "NSDK防沉迷 -- 指令上报";
                break;
            case 2:
                if (channelSdk != null) {
                    content = "渠道防沉迷 -- 指令上报";
                    antiActivity.runOnUiThread(new ChannelReportRunnable(this, ret, systemTime));
                }
                break;
            default:
                break;
        }
        submitLog(antiActivity, "reportAntiAddictExecute--" + content);
    }

    /**
     * 上报行为数据
     */
    public void reportGameBehaviorData(final Activity activity, NSBehaviorDataBean bean, final NSdkListener<String> listener) throws NSdkException {
        logger.infoAndRecord(">>reportGameBehaviorData<<");
        // bean is used without a null check. A missing uid gives a Toast, while a null listener
        // throws.
        if (!sdkInitialized) {
            logger.infoAndRecord("reportGameBehaviorData-请先完成初始化操作！");
            return;
        }
        if (activity == null) {
            throw new NSdkException("传入activity 参数为空");
        }
        if (TextUtils.isEmpty(bean.uid)) {
            Toast.makeText(activity, "uid不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener == null) {
            throw new NSdkException("实名认证系统游戏行为数据上报回调侦听为空");
        }
        Handler h = new Handler();
        final JSONObject js = new JSONObject();
        // Milliseconds divided by 1000 gives whole seconds. For example 1234567 ms becomes 1234.
        long actionTime = System.currentTimeMillis() / 1000L;    //行为触发时间，单位秒
        String imei = NSdkTools.getDeviceImei(activity);
        try {
            js.put("appId", NSdkConfig.appinfo.appId);
            js.put("uid", bean.uid);
            js.put("actionType", bean.actionType);
            js.put("actionTime", actionTime);
            js.put("userType", bean.userType);
            js.put("imei", imei);
            //加签param1=XXX&param2=YYY&param3=ZZZ||key
            String signStr = "appId=" + NSdkConfig.appinfo.appId + "&uid=" + bean.uid + "&actionType=" + bean.actionType + "&actionTime=" + actionTime + "&userType=" + bean.userType + "||" + NSdkConfig.appinfo.appKey;
            js.put("sign", HashUtil.hexDigest(signStr.getBytes()));
        } catch (JSONException e) {
            NSdkLog.getInstance().errorWithCause("reportGameBehaviorData-->转换签名Json异常：", e);
            // JSON failures are reported as code 68 without any request.
            listener.callback(68, "report failed,data to json exception");
            return;
        }
        // The result reaches the given listener from BehaviorReportThread, not through a stored
        // field.
        new BehaviorReportThread(this, js, h, listener).start();
    }
}
