/*
 * Holds the customer service SDK's process-wide state and the entry points a host game calls.
 * initSDKWithGameId stores the player's identity in RequestHelper, where later calls read it, and
 * prefixes the server path with the given base address once. The two launch methods refresh device
 * and player details and drop rapid repeat calls. They then show one full-screen AlertDialog whose
 * content comes from InitCustomerServiceViewActivity; the dialog sits in a static field and is
 * reused while the host activity stays the same. onActivityResult forwards SDK request codes to
 * the three question layouts, and onlineReport signs and posts a player report.
 */
package com.yh.cs.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.bean.request.OnlineReportOffenseParams;
import com.yh.cs.sdk.bean.request.UserInformationParams;
import com.yh.cs.sdk.common.DeviceInfo;
import com.yh.cs.sdk.common.SDKInformation;
import com.yh.cs.sdk.common.YhSdkToast;
import com.yh.cs.sdk.exception.YhCustomerServiceSDKException;
import com.yh.cs.sdk.layout.OtherQuestionLayout;
import com.yh.cs.sdk.layout.RechargeQuestionLayout;
import com.yh.cs.sdk.layout.SupplementFeedbackLayout;
import com.yh.cs.sdk.tool.CommonTool;
import com.yh.cs.sdk.tool.Constants;
import com.yh.cs.sdk.tool.HttpAsyncTask;
import com.yh.cs.sdk.tool.MD5Tool;
import com.yh.cs.sdk.tool.NSdkTools;
import com.yh.cs.sdk.tool.RequestHelper;
import com.yh.cs.sdk.tool.StringTool;
import com.yh.cs.sdk.tool.YhCustomerServiceSdkLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服SDK接口
 */
public final class YhCustomerServiceSDK {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance hands other
     * threads a fully built object.
     */
    private static volatile YhCustomerServiceSDK instance = null;
    private boolean isINIT = false;
    private YhCustomerServiceSdkLog log = YhCustomerServiceSdkLog.getInstance();
    /**
     * One dialog shared by the launches from one activity. It is created on the first launch with
     * that activity and kept after dismiss, so later launches from it reuse it.
     */
    public static AlertDialog sdkMainPageAlert;
    /**
     * Set by each launch call and returned by isShowFeedback, so the value from the most recent
     * launch is the one read back.
     */
    private boolean bShowFeedback = false;// 默认字段为不显示反馈问题提交按钮


    /**
     * Private so instances come only from getInstance.
     */
    private YhCustomerServiceSDK() {

    }

    public static YhCustomerServiceSDK getInstance() {
        // The outer null check skips locking once the instance exists; the inner one stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (YhCustomerServiceSDK.class) {
                if (instance == null) {
                    instance = new YhCustomerServiceSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Styles the shared dialog's window and sets its content. It reads sdkMainPageAlert, so it
     * must run after lauchSDKAlertDialog has created and shown that dialog; the content set here
     * then replaces the layout AlertDialog installs when first shown.
     */
    private Window buildWindow(Activity activity, LinearLayout linearLayout) {
        Window dialogWindow = sdkMainPageAlert.getWindow();
        // A transparent background lets the content draw its own background instead of the dialog
        // theme's default window background.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        //设置Window全屏
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = sdkMainPageAlert.getWindow().getAttributes();
        //设置窗口大小，背景不变暗
        lp.width = SizeSetting.getHorizontalPX(activity, 1608);
        lp.height = SizeSetting.getVerticalPX(activity, 1122);
        lp.dimAmount = 0.0f;
        dialogWindow.setAttributes(lp);
        // 允许对话框中的输入框弹出输入法
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The keyboard starts hidden, and when it opens the window pans to keep the focused field
        // visible instead of being resized.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Both launch methods pass null, so each launch builds a fresh page view; a
        // caller-supplied layout would be used as given.
        if (linearLayout == null) {
            InitCustomerServiceViewActivity initActivity = new InitCustomerServiceViewActivity();
            View view = initActivity.onCreate(activity);
            dialogWindow.setContentView(view);
        } else {
            dialogWindow.setContentView(linearLayout);
        }
        return dialogWindow;
    }

    /**
     * 初始化SDK功能
     */

    public void initSDKWithGameId
    (
            Integer gameId,
            Integer channelId,
            String serverId,
            String roleId,
            String roleName,
            String accountId,
            String serviceURL
    ) throws YhCustomerServiceSDKException {
        // The user information is replaced on every call, before the URL check, so it is stored
        // even when the exception below is thrown.
        RequestHelper.setUserInformation(new UserInformationParams(gameId, channelId, serverId, roleId, roleName, accountId));
        // The prefix is added only while SERVER_URL still equals the bare path, so repeat calls
        // neither throw nor prefix again. For example, serviceURL "X" turns it into
        // "X/SDKServer/SDK" once, and a different serviceURL on a later call is ignored.
        if ("/SDKServer/SDK".equals(RequestHelper.SERVER_URL)) {
            if (StringTool.isEmpty(serviceURL)) {
                throw new YhCustomerServiceSDKException("serviceURL 不能为空，请和研发中心确认地址后填入。");
            }
            RequestHelper.SERVER_URL = serviceURL + RequestHelper.SERVER_URL;
        }
    }


    /**
     * Creates or reuses the shared dialog, shows it, then styles it; show() comes before
     * buildWindow because the window content is set on the shown dialog.
     */
    private void lauchSDKAlertDialog(final Activity activity, final LinearLayout uLinearLayout) {

        // A dialog made for another activity would show on that activity's window, which may be
        // gone, so it is made again for this one.
        if (sdkMainPageAlert == null || sdkMainPageAlert.getOwnerActivity() != activity) {
            sdkMainPageAlert = new AlertDialog.Builder(activity).create();
            sdkMainPageAlert.setOwnerActivity(activity);
        }
        sdkMainPageAlert.show();
        buildWindow(activity, uLinearLayout);
        // Touches outside the dialog are ignored, so only back or an explicit dismiss closes it.
        sdkMainPageAlert.setCanceledOnTouchOutside(false);
        //添加back键监听
        sdkMainPageAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {

            // The listener is set again on each launch, so a reused dialog's listener refers to
            // the current activity.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The first key down caches statistics once per press, not on key up or for
                // auto-repeat events.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    InitCustomerServiceViewActivity.cachePageStatistics(activity);
                }
                // Returning false leaves the back key to the dialog's default handling, so it
                // still closes the dialog after the statistics are cached.
                return false;
            }
        });

    }

    /**
     * 关闭客服界面
     */
    public void dismisslauchSDKAlertDialog(Activity activity) {
        // The null check covers a call made before any launch has created the dialog.
        if (sdkMainPageAlert != null) {
            sdkMainPageAlert.dismiss();
        }
    }

    /**
     * 启动客服界面
     *
     * @param activity
     */

    public void lanuchCustomerService(Integer statusBarHeigh, Integer vipLevel, boolean bShowFeedback, final Activity activity, YhCallbackListener<String> result) throws YhCustomerServiceSDKException {
        // This launch leaves the shared flag false and qustionSubmit sets it true, so whichever
        // ran last decides its value.
        Constants.ISSHOWQUESTIONSUBMIT = false;
        NSdkTools.upDateMemInfo(activity, "调起界面前");
        SDKInformation.setDeviceInfo(DeviceInfo.init(activity));
        this.bShowFeedback = bShowFeedback;

        // These fields are written onto the user information that initSDKWithGameId stored.
        RequestHelper.getUserInformation().setVipLevel(vipLevel);
        RequestHelper.getUserInformation().setModel(Build.MODEL);
        RequestHelper.getUserInformation().setPhoneNumber(SDKInformation.getDeviceInfo().getPhoneNum());

        // Device and player details above are refreshed even when a rapid repeat call is dropped
        // here; a dropped call shows nothing and never calls back.
        if (CommonTool.isFastClick()) {
            return;
        } else {
            log.i(new StringBuilder("[ yhcssdk初始化客服界面 ] 初始换状态：").append(isINIT).toString());
            if (!activity.isFinishing()) {
                lauchSDKAlertDialog(activity, null);
                // The callback reports code 0 only after the dialog is shown; a finishing activity
                // gets neither a dialog nor a callback.
                result.callback(0, "客服界面已打开");
            }
        }
    }


    public void qustionSubmit(Integer statusBarHeigh, Integer vipLevel, boolean bShowFeedback, final Activity activity) {
        // Same steps as lanuchCustomerService, except the shared flag is set true and no callback
        // is made.
        Constants.ISSHOWQUESTIONSUBMIT = true;
        NSdkTools.upDateMemInfo(activity, "调起界面前");
        SDKInformation.setDeviceInfo(DeviceInfo.init(activity));
        this.bShowFeedback = bShowFeedback;

        RequestHelper.getUserInformation().setVipLevel(vipLevel);
        RequestHelper.getUserInformation().setModel(Build.MODEL);
        RequestHelper.getUserInformation().setPhoneNumber(SDKInformation.getDeviceInfo().getPhoneNum());

        if (CommonTool.isFastClick()) {
            return;
        } else {
            log.i(new StringBuilder("[ yhcssdk初始化客服界面 ] 初始换状态：").append(isINIT).toString());
            if (!activity.isFinishing()) {
                lauchSDKAlertDialog(activity, null);
            }
        }
    }


    public boolean isShowFeedback() {
        return bShowFeedback;
    }

    /**
     * 反馈返回到此界面
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only request codes whose decimal text starts with the SDK key reach the switch. Any
        // other code, and SDK codes outside the three cases, are ignored, so the host can forward
        // every result here.
        if (String.valueOf(requestCode).startsWith(RequestHelper.YHCSSDK_KEY)) {
            switch (requestCode) {
                case Constants.PHOTO_RECHARGE_QUESTION:
                    RechargeQuestionLayout.onActivityResult(activity, requestCode, resultCode, data);
                    break;
                case Constants.PHOTO_SUPPLEMENT_QUESTION:
                    SupplementFeedbackLayout.onActivityResult(activity, requestCode, resultCode, data);
                    break;
                case Constants.PHOTO_OTHER_QUESTION:
                    OtherQuestionLayout.onActivityResult(activity, requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * 玩家举报上报
     */
    public void onlineReport(final Context context, OnlineReportOffenseParams params) {
        // Without a report type nothing is sent; the error is only logged.
        if (params.getType() == null) {
            log.e("缺少举报渠道信息！");
            return;
        }
        SDKInformation.setDeviceInfo(DeviceInfo.init(context));
        // The device IMEI goes in the idfa field. The identity fields are overwritten from the
        // stored user information, so any values the caller set on them are replaced.
        params.setIdfa(SDKInformation.getDeviceInfo().getImei());
        params.setGameId(RequestHelper.getUserInformation().getGameId());
        params.setChannelId(RequestHelper.getUserInformation().getChannelId());
        params.setServerId(RequestHelper.getUserInformation().getServerId());
        params.setRoleId(RequestHelper.getUserInformation().getRoleId());
        // Starting with "" forces string concatenation; otherwise the leading Integer operands
        // would be added as numbers. For gameId 1, channelId 2, serverId "s1" and roleId "r9" the
        // value is "12s1r9" followed by the key, and a null field appears as "null".
        String value = "" + params.getGameId() + params.getChannelId() + params.getServerId() + params.getRoleId() + RequestHelper.key;
        String sign = MD5Tool.calcMD5(value, "UTF-8");
        params.setSign(sign);
        HttpAsyncTask asyncTask = new HttpAsyncTask(context, RequestHelper.SERVER_URL + RequestHelper.PLAYERREPORT) {
            @Override
            protected void onHandleResult(JSONObject result) throws JSONException {
                log.i("服务器返回信息：" + result);
                // Status 203 is only logged; every other status shows the server's msg to the
                // player as a toast.
                if (result.getInt("status") == 203) {
                    log.i("举报出错，请排查问题！！");
                } else {
                    YhSdkToast.getInstance().show(context, result.getString("msg"));
                }
            }
        };
        // The request runs asynchronously, so onlineReport returns before the server answers.
        asyncTask.execute(asyncTask.getRequestData(params));
    }
}
