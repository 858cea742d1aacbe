/*
 * Adapts the OperateCenter singleton to the nsdk channel interface. init reads a parameter map,
 * configures and initialises the SDK, and builds the one login listener; login and accountSwitch
 * both pass that listener, so init must run first. Init, login, switch and pay results from the
 * SDK update the inherited state field, then are posted to the Activity's UI thread before nsdk
 * callbacks run. Pay, exit, role submission and real-name queries all go through the same
 * operateCenter field, which exit and onDestroy clear.
 */
package com.prirotor.nsdk.ssjj.v2_37_0_214;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.tordetix.nsdk.SDKState;
import com.tordetix.nsdk.adapter.BaseChannelSdk;
import com.tordetix.nsdk.adapter.ChannelSdk;
import com.tordetix.nsdk.adapter.ExtComponent;
import com.tordetix.nsdk.bean.NSAntiAddictRet;
import com.tordetix.nsdk.bean.NSLoginResult;
import com.tordetix.nsdk.bean.NSPayInfo;
import com.tordetix.nsdk.bean.NSRealNameInfo;
import com.tordetix.nsdk.bean.NSRealNameResult;
import com.tordetix.nsdk.bean.NSRoleInfo;

import java.util.Map;

/**
 * 4399 SDK封装类
 */
public class SisanjiujiuNSdk extends BaseChannelSdk implements ChannelSdk {
    // 是否为调试模式，默认为关闭
    private boolean debugEnabled = false;
    // 屏幕方向：0 横屏，1 竖屏
    private Integer orientation;
    // 登陆回调
    private OperateCenter.OnLoginFinishedListener loginListener;
    /**
     * Assigned only in init from getInstance and read by every other SDK call; exit and onDestroy
     * set it to null, so later calls need init to have run again.
     */
    OperateCenter operateCenter = null;
    // 是否需要登录
    private boolean needLogin = false;

    /**
     * Set by accountSwitch and cleared by the login listener right after it sends the switch
     * callback, so a plain login never reports a switch.
     */
    boolean accountSwitching;

    /**SDK初始化
     * @param activity
     * @param params
     * @param savedInstanceState
     */
    @Override
    public void init(final Activity activity, Map<String, String> params, Bundle savedInstanceState) {
        // Fetched first because the config, init call and every later method go through this
        // reference.
        operateCenter = OperateCenter.getInstance();
        /* 获取主控类单例实例 */
        state = SDKState.Initing;

        // 是否横屏
        if (params.containsKey("landscape")){
            // Any value other than "true" (case ignored) selects portrait; when the key is absent
            // orientation keeps its previous value, which is null on the first init.
            if (Boolean.parseBoolean(params.get("landscape"))){
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }

        // 是否打开调试开关
        if (Boolean.parseBoolean(params.get("debug"))) {
            // A missing debug key parses as false and leaves the default; once true, a later init
            // does not reset it.
            debugEnabled = true;
        }

        // A missing needlogin key, like any value other than "true", yields false.
        needLogin = Boolean.parseBoolean(params.get("needlogin") != null? params.get("needlogin"):"false");
        // 创建游戏参数配置的构造器
        OperateCenterConfig.Builder builder = new OperateCenterConfig.Builder(activity)
                // 游戏 Key
                .setGameKey(params.get("appkey"))
                // 设置调试模式
                .setDebugEnabled(debugEnabled)
                // 设置屏幕方向
                .setOrientation(orientation)
                // 设置Logo显示样式
                .setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
                // 弹窗位置在左侧
                .setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT);

        // 构建参数配置
        OperateCenterConfig config = builder.build();

        // 设置游戏参数配置
        operateCenter.setConfig(config);

        // 初始化，此过程不含登录
        operateCenter.init(activity, new OperateCenter.OnInitGloabListener() {
            /**
             * 初始化结果
             */
            public void onInitFinished(final boolean isOK, User user) {
                // isOK gives 10 (state Inited) or 11 (state Default). Like the other listeners,
                // this posts to the UI thread, so nsdk callbacks always run there.
                state = isOK ? SDKState.Inited : SDKState.Default;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nsdk.onInitCallback(isOK ? 10 : 11,isOK ? "初始化成功" : "初始化失败",state);
                    }
                });
            }

            /**
             * 用户从用户中心退出的回调
             */
            public void onUserAccountLogout(boolean isUserInitiative) {
                // isUserInitiative only changes the logged text; in both cases the process is
                // ended on the UI thread without any nsdk logout callback.
                String message = "(" + (isUserInitiative ? "从用户中心退出"
                        : "不是从用户中心退出") + ")";
                log.debug(message);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                });
            }

            /**
             * 切换帐号的回调
             */
            public void onSwitchUserAccountFinished(boolean isOK, User user) {
                // A failed switch (or one without a user) is reported as a failed login only. On
                // success state becomes Logined, and the switch callback comes before the login.
                if (!isOK || user == null) {
                    state = SDKState.Inited;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nsdk.onLoginCallback(22,new NSLoginResult("","","登陆失败",false),state);
                        }
                    });
                    return;
                }
                state = SDKState.Logined;
                log.debug("Switch Account: " + user.toString());
                final String uid = user.getUid();
                // The user's getState value is sent as the login token, the same way the login
                // listener does.
                final String token = user.getState();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nsdk.onAccountSwitchCallBack(60,"切换账号成功");
                        nsdk.onLoginCallback(20,new NSLoginResult(uid,token,"登录成功",true),state);
                    }
                });
            }
        });
        /**
         * 登录的回调，用于登录和切换帐号
         */
        loginListener = new OperateCenter.OnLoginFinishedListener() {
            // login and accountSwitch hand the SDK whatever loginListener holds, so the same
            // handler serves both, and accountSwitching is what tells them apart.
            public void onLoginFinished(boolean isOK, int resultCode,
                                        final User user) {
                // user can be null on failure; concatenation prints "null" and the uid log guards
                // it, while only the success branch dereferences user.
                String message = (OperateCenter.getResultMsg(resultCode) + ": " + user);
                log.debug("accountSwitch onLoginFinished---->s:"+isOK+",uid:" + (user==null?null:user.getUid()) + ",message-->" + message);
                if (isOK){
                    state = SDKState.Logined;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Because the flag is cleared at once, the switch callback goes out at
                            // most once per accountSwitch call and always before the login result.
                            if(accountSwitching){
                                nsdk.onAccountSwitchCallBack(60,"切换账号成功");
                                accountSwitching = false;
                            }
                            nsdk.onLoginCallback(20,new NSLoginResult(user.getUid(),user.getState(),"登陆成功",true),state);
                        }
                    });
                }else {
                    // Failure drops back to Inited, not Default, since initialisation already
                    // succeeded.
                    state = SDKState.Inited;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After a switch attempt, this branch also sends code 60 with the
                            // success text before the code 22 login failure.
                            if(accountSwitching){
                                nsdk.onAccountSwitchCallBack(60,"切换账号成功");
                                accountSwitching = false;
                            }
                            nsdk.onLoginCallback(22,new NSLoginResult("","","登陆失败",false),state);
                        }
                    });

                }
            }
        };
    }


    /**
     * SDK的登录
     * @param activity
     */
    @Override
    public void login(Activity activity) {
        //登陆
        operateCenter.login(activity, loginListener);
    }

    /**
     * 注销，不进行监听
     * @param activity
     */
    @Override
    public void logout(Activity activity) {
        log.debug("调用logout");
        // No nsdk callback is sent and state is left unchanged here.
        operateCenter.logout();
    }

    /**
     * 切换账号接口，结果在登录回调中
     * @param activity
     */
    @Override
    public void accountSwitch(Activity activity) {
        // The flag is set before switchAccount so it is already true whenever the listener reads
        // it for this attempt.
        accountSwitching = true;
        operateCenter.switchAccount(activity, loginListener);
    }

    /**
     * 退出游戏的接口，由SDK确认后结束Activity
     * @param activity
     */
    @Override
    public void exit(final Activity activity) {
        // Only a positive answer ends the Activity; when the SDK says not to quit, nothing happens
        // and nsdk gets no callback.
        operateCenter.shouldQuitGame(activity,new OperateCenter.OnQuitGameListener() {
            @Override
            public void onQuitGame(boolean isNeedQuitGame) {
                if (isNeedQuitGame) {
                    try {
                        if (operateCenter != null) {
                            // Clearing the field means any later call on this adapter sees null
                            // until init runs again.
                            operateCenter = null;
                        }
                        activity.finish();
                    } catch (Exception e) {
                        log.debug("退出异常 ，强退"+e.getMessage());
                        // If finishing the Activity throws, the process is killed instead.
                        System.exit( 0 );
                    }
                }
            }
        });
    }

    /**
     * SDK充值接口，充值结果异步回调，参见OnRechargeFinishedListener
     * @param activity
     * @param payInfo 支付参数
     * @param orderId 透传参数
     * @param ext
     */
    @Override
    protected void startPay(final Activity activity, final NSPayInfo payInfo, final String orderId, String ext) {
        // Excess recharge is turned off before each payment.
        operateCenter.setSupportExcess(false);
        // price is divided by 100 before being passed, e.g. 600 becomes 6, and orderId is passed
        // through; success maps to pay code 30, failure to 32, both carrying the SDK message.
        operateCenter.recharge(activity,payInfo.price/100, orderId, payInfo.productName, new OperateCenter.OnRechargeFinishedListener() {
            @Override
            public void onRechargeFinished(final boolean isSuc, int code, final String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuc){
                            nsdk.onPayCallback(30,msg);
                        }else {
                            nsdk.onPayCallback(32,msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Activity生命周期相关功能的实现,若无特殊功能可不进行改动。
     * @param activity
     */
    @Override
    public void onBackPressed(Activity activity) {

    }

    /**
     * These lifecycle hooks, and the ones below apart from onDestroy, do nothing.
     */
    @Override
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Activity activity,Configuration newConfig) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Only the reference is dropped; no SDK teardown call is made.
        if (operateCenter != null) {
            operateCenter = null;
        }
    }
    @Override
    public ExtComponent getNSExtComponent() {
        // Built once on first request and cached in the inherited extComponent field.
        if (extComponent == null) {
            extComponent = new ExtComponent() {
                @Override
                public void submitLoginGameRole(Activity activity, NSRoleInfo data) {
                    // The base handling runs first; then the role's zoneId goes to setServer,
                    // skipped when data is null.
                    super.submitLoginGameRole(activity, data);
                    if (data != null){
                        operateCenter.setServer(data.zoneId);
                    }
                }
            };
        }
        return extComponent;
    }




    @Override
    public void onNewIntent(Activity activity,Intent newIntent) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }


    @Override
    public void queryChannelRealNameStatus(final Activity activity, final NSRealNameInfo data) {
        User user = operateCenter.getCurrentAccount();
        // A null current account counts as not verified, and the log shows card state 0 for it.
        boolean isRealName = user != null && user.isIdCheckedReal();
        log.debug("--isIdCheckedReal--"+isRealName+"---getIdCardState---"+(user == null ? 0 : user.getIdCardState()));
        // Accounts already verified map their card state directly. Other accounts, and a signed-out
        // user, open the authentication flow, and its success result takes the same mapping.
        if (isRealName){
            reportIdCardState(user.getIdCardState(),activity,data);
        }else {
            operateCenter.nameAuthentication(activity, new OperateCenter.NameAuthSuccessListener() {
                public void onAuthSuccess(int idCardState) {
                    log.debug("--idCardState--"+idCardState);
                    reportIdCardState(idCardState,activity,data);
                }

                public void onCancel() {
                    // Cancel reports code 66 with the same no-record status and age 0 that
                    // reportIdCardState uses for unknown states; unlike other results it is not
                    // posted to the UI thread.
                    NSRealNameResult result = new NSRealNameResult("SMZ_NORECORD","0","0","0",0,"用户取消实名认证");
                    nsdk.onRealNameAuthenticationCallBack(66,activity, result,data);
                }

            });
        }

    }

    /**
     * Maps a card state to an NSRealNameResult and always reports it with code 62. Unknown states,
     * including 0, keep the defaults: status SMZ_NORECORD, realNameAuth "0", age 0. Example: state
     * 2 gives status "0", realNameAuth "1", age 15.
     */
    protected void reportIdCardState(int idCardState,Activity activity,NSRealNameInfo data) {
        String status = "SMZ_NORECORD";
        String realNameAuth = "0";
        int age = 0;
        String msg = "未实名认证";
        switch (idCardState) {
            case 1:
                status = "0";
                realNameAuth = "1";
                age = 7;
                msg = "已实名认证";
                break;
            case 2:
                status = "0";
                realNameAuth = "1";
                age = 15;
                msg = "已实名认证";
                break;
            // States 3 and 4 share one branch: status "0" and age 25, but realNameAuth "0" while
            // the message is the same as the verified cases.
            case 3:
            case 4:
                status = "0";
                realNameAuth = "0";
                age = 25;
                msg = "已实名认证";
                break;
            case 5:
                status = "0";
                realNameAuth = "1";
                age = 16;
                msg = "已实名认证";
                break;
            default:
                break;
        }
        // The third and fourth arguments are "0" for every state.
        NSRealNameResult result = new NSRealNameResult(status,realNameAuth,"0","0",age,msg);
        nsdk.onRealNameAuthenticationCallBack(62,activity, result,data);
    }

    /**
     * The anti-addiction hooks are empty, so these calls have no effect.
     */
    @Override
    public void reportAntiAddictExecute(NSAntiAddictRet ret, long onlineTime) {}
    @Override
    public void setAntiAddictGameStart() {}
    @Override
    public void setAntiAddictGameEnd() {}
}
