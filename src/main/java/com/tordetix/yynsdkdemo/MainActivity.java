/*
 * Demonstrates integrating the NSdk game SDK and YhCustomerServiceSDK from a single Android
 * activity. onCreate initializes NSdk, and only an init callback with code 10 wires the buttons
 * through regEvent. Login fills uid and sid. verify then posts them to a server and, on a matching
 * status, replaces uid, starts anti-addiction and reports a login behavior. Anti-addiction
 * notifications go to executeInstruction, where a static flag drops new instructions while one
 * dialog or popup is open. Lifecycle callbacks are forwarded to NSdk, and the shared fields uid,
 * sid, status, actionType and isExit drive pay, the real-name checks and reportBehavior, whose
 * callback can end the process.
 */
package com.tordetix.yynsdkdemo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.yh.cs.sdk.activity.YhCallbackListener;
import com.yh.cs.sdk.activity.YhCustomerServiceSDK;
import com.yh.cs.sdk.bean.request.OnlineReportOffenseParams;
import com.yh.cs.sdk.exception.YhCustomerServiceSDKException;
import com.yh.cs.sdk.tool.RequestHelper;
import com.prirotor.mrtgd.m4399.R;
import com.tordetix.nsdk.NSAntiAddictListener;
import com.tordetix.nsdk.NSdk;
import com.tordetix.nsdk.NSdkListener;
import com.tordetix.nsdk.bean.NSAntiAddictRet;
import com.tordetix.nsdk.bean.NSAppInfo;
import com.tordetix.nsdk.bean.NSBehaviorDataBean;
import com.tordetix.nsdk.bean.NSLoginResult;
import com.tordetix.nsdk.bean.NSPayInfo;
import com.tordetix.nsdk.bean.NSRealNameResult;
import com.tordetix.nsdk.bean.NSRealNameSaveResult;
import com.tordetix.nsdk.bean.NSRoleInfo;
import com.tordetix.nsdk.bean.RealNameInfo;
import com.tordetix.nsdk.exception.NSdkException;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class MainActivity extends Activity {
    private EditText editText;
    /**
     * Endpoint that showENV copies into vurl when the config's debug entry parses as true;
     * otherwise url is copied.
     */
    private String testVurl = "http://203.0.113.1:5003/verifyToken";
    private String url = "http://sdk-api.example:4005/verifyToken";
    /**
     * The endpoint verify posts to. showENV overwrites its initial value, and showENV runs from
     * regEvent before any button has a listener.
     */
    private String vurl = "http://sdk-api.example:4005/verifyToken";

    /**
     * uid and sid start empty rather than null, so TextUtils.isEmpty checks read as "not logged
     * in". login sets both, verify may replace uid with the server's userId, and account switch
     * code 60 clears them.
     */
    private String uid = "";
    private String sid = "";
    private NSdk nsdk = null;
    private NSAppInfo appinfo = null;
    /**
     * Assigned in onCreate before nsdk.init is called. It is the context for SDK calls and the
     * target of runOnUiThread in callbacks.
     */
    private Activity me;
    private TextView resulttv;
    private TextView uidtv;
    private TextView sidtv;
    /**
     * Stops the first onResume from being forwarded to nsdk. It is cleared at the end of every
     * onResume, so each later resume is forwarded.
     */
    private boolean firstResume = true;
    private static final String TAG = "YYNSdk";
    private String isPay="";
    /**
     * Real-name status stored by queryRealName. realNameGame refuses to continue while it is
     * empty, so a query has to come first; account switch code 60 clears it.
     */
    protected String status="";
    private int actionType=0; //行为类型：1：登陆；2：下线；3：切后台；0：游戏结束
    /**
     * Sent unchanged as userType in every behavior report.
     */
    private int userType =2;
    /**
     * Set only when an exit callback returns code 50. reportBehavior's callback ends the process
     * when this is true and actionType is 0, and account switch code 60 clears it so its own
     * actionType 0 report does not exit.
     */
    private boolean isExit = false;
    /**
     * Static, so it is shared by every instance. It is true while an anti-addiction dialog or web
     * popup is open and goes back to false only through changeExecuteState(false) from that
     * dialog's or popup's button.
     */
    private static boolean mAntiAddictExecuteState;

    private TextView mTvshow;


    // 防沉迷回调监听
    private NSAntiAddictListener antiAddictListener = new NSAntiAddictListener() {
        @Override
        public void onFailed(String error) {
            // Concatenating with an empty string turns a null error into the text null, so Log.i
            // always receives a non-null message.
            Log.i(TAG, error + "");
        }
        // 防沉迷设置
        @Override
        public void onLoginLimitNotify(final NSAntiAddictRet nsAntiAddictRet) {
            // 需要游戏CP在这里执行【防沉迷指令】
            switch (nsAntiAddictRet.ruleFamily){
                case "xg_alltime_noplay":
                    break;
                case "xg_holiday_noplay":
                    break;
                case "xg_holiday_tip":
                    break;
                case "xg_work_noplay":
                    break;
                case "xg_work_tip":
                    break;
                case "xg_guest":
                    break;
                case "xg_tourist_noplay":
                    break;
                case "xg_tourist_tip":
                    break;
            }
            // Runs for every ruleFamily, including values the switch does not list. Which prompt
            // appears depends on nsAntiAddictRet.type, not on ruleFamily.
            executeInstruction(nsAntiAddictRet);
        }
        // 无需理会
        @Override
        public void onSuccess(String sucess) {
            // Same null-to-text concatenation as in onFailed.
            Log.i(TAG, sucess+"");
        }

        @Override
        public void onTimeLimitNotify(final NSAntiAddictRet nsAntiAddictRet) {
            // 需要游戏CP在这里执行【防沉迷指令】
            switch (nsAntiAddictRet.ruleFamily) {
                case "xg_alltime_noplay":
                    break;
                case "xg_holiday_noplay":
                    break;
                case "xg_holiday_tip":
                    break;
                case "xg_work_noplay":
                    break;
                case "xg_work_tip":
                    break;
                case "xg_guest":
                    break;
                case "xg_tourist_noplay":
                    break;
                case "xg_tourist_tip":
                    break;
            }
            // Time-limit notifications take the same path as login limits, so both share the
            // single busy flag in executeInstruction.
            executeInstruction(nsAntiAddictRet);
        }
    };

    /**
     * 改变正在执行状态，调用过Notify的，最后都要调用一次，
     * 以确保执行状态能得到重置
     */
    protected static void changeExecuteState(boolean executing) {
        // Both close handlers in executeInstruction call this with false. Without that call, every
        // later notification would return early and show nothing.
        mAntiAddictExecuteState = executing;
    }


    //判断App是否在前台运行
    private static boolean isAppForeground(Context context) {
        // Finds a running process whose name equals this package and whose importance is
        // IMPORTANCE_FOREGROUND; the first match returns true.
        ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and that case is counted as not foreground.
        if (list == null) {
                return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : list) {
            if (process.processName.equals(packageName) &&
                            process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
            }
        }
        return false;
    }

    /**
     * Starts NSdk login. The callback toasts the message for any code, stores credentials only for
     * code 20, and only logs the message for 21 to 23.
     */
    private void login() {
        try {
            nsdk.login(this, new NSdkListener<NSLoginResult>() {
                @Override
                public void callback(int code, final NSLoginResult nsLoginResult) {
                    // This code does not fix the thread the callback arrives on, so the toast is
                    // posted through runOnUiThread.
                    me.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                    Toast.makeText(me, "[NSDK_LOGIN]"+nsLoginResult.msg, Toast.LENGTH_LONG).show();
                            }
                    });
                    switch (code) {
                        case 20:
                            // Only code 20 fills sid and uid, which verify, pay, the
                            // anti-addiction buttons and realNameGame check before acting.
                            sid = nsLoginResult.sid;
                            uid = nsLoginResult.uid;
                            uidtv.setText(uid);
                            sidtv.setText(sid);
                            // The sid value is masked as *** in the log, while uid is printed.
                            Log.i(TAG, nsLoginResult.msg+":sid=***"+"uid="+nsLoginResult.uid);
                            break;
                        case 21:
                            Log.i(TAG, nsLoginResult.msg);
                            break;
                        case 22:
                            Log.i(TAG, nsLoginResult.msg);
                            break;
                        case 23:
                            Log.i(TAG, nsLoginResult.msg);
                            break;
                    }
                }
            });
        }  catch (NSdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the price from editText and checks it before checking the login.
     */
    private void pay() {
        String str = editText.getText().toString().trim();
        // Input that is empty after trim ends with a toast, so an all-spaces entry is rejected
        // here.
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(this, "输入不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        int price;
        // Integer.valueOf turns " 600 " (after trim) into 600. Input such as 6.5, abc or a number
        // above Integer.MAX_VALUE throws, and the catch shows a toast instead.
        try {
            price = Integer.valueOf(str);
        } catch (Exception e) {
            Toast.makeText(this, "输入不合法", Toast.LENGTH_LONG).show();
            return;
        }
        // Payment needs a uid from login or verify. Apart from price and uid, every field below is
        // fixed demo data.
        if (null!=uid&& !"".equals(uid)){
            NSPayInfo payInfo = new NSPayInfo();
            payInfo.gameName = "时空猎人";		    //游戏名称
            payInfo.productId = "2344";		        //充值项ID
            payInfo.productName = "金币";	        //商品名称：如，精英包, 60元宝…
            payInfo.productDesc = "猎人金币";		//商品描述
            payInfo.price = price;			        //价格
            payInfo.ratio = 10;			            //游戏币兑换比例
            payInfo.buyNum = 10;		            //购买数量
            payInfo.coinNum = 1;		            //游戏币数量
            payInfo.serverName = "aa";	    		//区服名称
            payInfo.serverId = 1005;	    		//区服ID：与用户提交角色信息的区服ID一致。
            payInfo.uid = uid;				        //用户ID
            payInfo.roleId = "65554884434";			//角色ID：与用户提交角色信息的角色ID一致
            payInfo.roleName = "角色名";	    	//角色名：与用户提交角色信息的角色名一致
            payInfo.roleLevel = 20;				    //角色等级
            payInfo.privateField = "";        		//扩展字段：自定义透传字段
            Log.i("buyNum","buyNum=========="+payInfo.buyNum);
            try {
                // The result string arrives in the callback and is both logged and toasted on the
                // UI thread; exceptions from the call itself are only printed.
                nsdk.pay(this, payInfo, new NSdkListener<String>() {
                    @Override
                    public void callback(int code, final String response) {
                        Log.i(TAG, "code="+code+", response="+response);
                        me.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(me, "[NSDK_PAY]"+response, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Toast.makeText(this, "uid为空（请先登录之后，再验证uid之后去支付）", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks NSdk for the real-name state of the current uid. Only code 62 copies the returned
     * status into the field that realNameGame reads; any other code just logs the message.
     */
    private void queryRealName() {
        try {
            nsdk.realNameAuthentication(me, uid, new NSdkListener<NSRealNameResult>() {
                @Override
                public void callback(int code, NSRealNameResult nsRealNameResult) {
                    if (code == 62) {
                        String status = nsRealNameResult.status;
                        Log.i(TAG, "status = "+status+",adult = "+nsRealNameResult.adult+",force = "
                                        +nsRealNameResult.force+",isPay = "+nsRealNameResult.isPay
                                        +",age="+nsRealNameResult.age+",msg = "+nsRealNameResult.msg);
                        // MainActivity.this is required because the local variable status shadows
                        // the field.
                        MainActivity.this.status = status;
                    } else {
                        Log.i(TAG, nsRealNameResult.msg);
                    }
                }
            });
        } catch (NSdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one click listener that dispatches on view id and attaches it to every button listed
     * below. It then looks up the display views and calls showENV, which writes to mTvshow, so the
     * lookups have to come first.
     */
    private void regEvent() {

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.loginBtn:
                        login();
                        break;
                    case R.id.logoutBtn:
                        nsdk.logout(me);
                        break;
                    case R.id.payBtn:
                        pay();
                        break;
                    case R.id.showFloatBtn:
                        nsdk.showToolBar(me);
                        break;
                    case R.id.hideFloatBtn:
                        nsdk.hideToolBar(me);
                        break;
                    case R.id.userCenterBtn:
                        nsdk.platform(me);
                        nsdk.submitGameInfo(me, new NSRoleInfo());
                        break;
                    case R.id.switchBtn:
                        // 切换账号
                        accountSwitch();

                        break;
                    case R.id.exitBtn:
                        // SDK退出
                        exitGame();
                        break;
                    case R.id.getChannelIdBtn:
                        Toast.makeText(me,"当前渠道码是："+nsdk.getChannel(), Toast.LENGTH_LONG).show();
                        break;
                    case R.id.getSDKVersionBtn:
                        Toast.makeText(me, "当前SDK版本是：" + nsdk.getSdkVersion(), Toast.LENGTH_LONG).show();
                        break;
                    case R.id.verify:
                        verify();
                        break;
                    case R.id.createrole:
                        submitGameInfo(2);
                        break;
                    case R.id.entergame:
                        submitGameInfo(1);
                        break;
                    case R.id.levelup:
                        submitGameInfo(3);
                        break;
                    // Initializes YhCustomerServiceSDK with fixed demo role data, then opens the
                    // service screen. Result code 0 toasts success and any other code toasts the
                    // returned message.
                    case R.id.customSDK:
                        try {
                            String roleId = "10002506106911";
                            String uid = "101";
                            String roleName = "小草";
                            String field = "123312sadasd";// 透传参数
                            String gameId = "1029";// 游戏指定的
                            String sId = "45";// 区服ID
                            String api = "http://203.0.113.2:7080";
                            // The static RequestHelper.roleIdTmp is set to the same role id that
                            // is passed to initSDKWithGameId.
                            RequestHelper.roleIdTmp =roleId;
                            YhCustomerServiceSDK  yh=YhCustomerServiceSDK.getInstance();
                            yh.initSDKWithGameId(Integer.parseInt(gameId), Integer.parseInt(sId), uid, roleId, roleName, field, api);
                            yh.lanuchCustomerService(999, 999 ,false, MainActivity.this , new YhCallbackListener<String>() {

                                @Override
                                public void callback(int resultCode, String message) {
                                    if (resultCode==0) {
                                        Toast.makeText(MainActivity.this, "成功", Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } catch (YhCustomerServiceSDKException e) {
                            e.printStackTrace();
                        }

                        break;
                    // Initializes the customer-service SDK again with its own game id, uid and api
                    // before sending the report built below.
                    case R.id.report:
                        try {
                            String roleId = "10002506106911";
                            String uid = "10001";
                            String roleName = "小草";
                            String field = "123312sadasd";// 透传参数
                            String gameId = "1026";
                            String sId = "45";// 区服ID
                            String api = "http://203.0.113.3:7007";
                            RequestHelper.roleIdTmp = roleId;
                            YhCustomerServiceSDK yh = YhCustomerServiceSDK.getInstance();
                            yh.initSDKWithGameId(Integer.parseInt(gameId), Integer.parseInt(sId), uid, roleId, roleName, field, api);
                            OnlineReportOffenseParams params = new OnlineReportOffenseParams();
                            params.setType(2);// 举报类型
                            params.setReportChannel(2);// 举报渠道
                            params.setByReportAccount("Abch1s87232");// 被举报人账号
                            params.setByReportId("312321232"); //被举报人角色id
                            params.setByReportName("TestRoleA"); //被举报角色名
                            params.setByReportVip(1);// 被举报者vip级别
                            params.setByReportPhone("iphone8");// 被举报者手机型号
                            params.setByReportLev(21);// 被举报者等级
                            params.setReportName("TestRoleB");// 举报角色名
                            params.setReportVip(43);// 举报者vip级别
                            params.setReportContent("骂人a!");// 举报内容

                            // Uses the clicked view's context rather than the activity field.
                            YhCustomerServiceSDK.getInstance().onlineReport(v.getContext(), params);
                        } catch (YhCustomerServiceSDKException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.queryRealNameBtn:
                        queryRealName();
                        break;
                    case R.id.saveRealNameBtn:
                        realNameGame();
                        break;
                    // Anti-addiction start and end both require a logged-in uid; with an empty uid
                    // they show a toast and leave the switch.
                    case R.id.startGame:
                        if(TextUtils.isEmpty(uid)){
                            Toast.makeText(MainActivity.this, "请先登录", Toast.LENGTH_LONG).show();
                            break;
                        }
                        nsdk.setAntiAddictGameStart();
                        break;
                    case R.id.endGame:
                        if(TextUtils.isEmpty(uid)){
                            Toast.makeText(MainActivity.this, "请先登录", Toast.LENGTH_LONG).show();
                            break;
                        }
                        nsdk.setAntiAddictGameEnd();
                        break;

                }
            }
        };

        findViewById(R.id.logoutBtn).setOnClickListener(listener);
        findViewById(R.id.loginBtn).setOnClickListener(listener);
        findViewById(R.id.payBtn).setOnClickListener(listener);
        findViewById(R.id.switchBtn).setOnClickListener(listener);
        findViewById(R.id.exitBtn).setOnClickListener(listener);

        findViewById(R.id.showFloatBtn).setOnClickListener(listener);
        findViewById(R.id.hideFloatBtn).setOnClickListener(listener);
        findViewById(R.id.userCenterBtn).setOnClickListener(listener);
        findViewById(R.id.getChannelIdBtn).setOnClickListener(listener);
        findViewById(R.id.getSDKVersionBtn).setOnClickListener(listener);
        findViewById(R.id.verify).setOnClickListener(listener);
        findViewById(R.id.createrole).setOnClickListener(listener);
        findViewById(R.id.entergame).setOnClickListener(listener);
        findViewById(R.id.levelup).setOnClickListener(listener);
        findViewById(R.id.queryRealNameBtn).setOnClickListener(listener);//查询实名认证
        findViewById(R.id.saveRealNameBtn).setOnClickListener(listener);//保存实名认证
        findViewById(R.id.customSDK).setOnClickListener(listener);//在线客服
        findViewById(R.id.report).setOnClickListener(listener); //举报
        findViewById(R.id.startGame).setOnClickListener(listener); //游戏开始
        findViewById(R.id.endGame).setOnClickListener(listener); //游戏结束


        // These must be assigned before showENV below, which sets mTvshow's text.
        mTvshow = findViewById(R.id.tvshow);
        editText = findViewById(R.id.editText);
        uidtv = findViewById(R.id.uid);
        sidtv = findViewById(R.id.sid);
        resulttv = findViewById(R.id.result);

        showENV();
    }

    /**
     * Submits name and id number for uid with cardType 1 and flag 1. The callback only toasts and
     * logs the result and does not update status.
     */
    private void saveRealName(String name,String id) {   //保存实名认证

        try {
            RealNameInfo info = new RealNameInfo();
            info.account = uid;
            info.realName = name;
            info.cardType = 1;
            info.cardNum = id;
            info.flag = "1";
            nsdk.saveRealNameMessage(me, info, new NSdkListener<NSRealNameSaveResult>() {
                @Override
                public void callback(int code, NSRealNameSaveResult result) {
                    Toast.makeText(MainActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "save实名返回结果 ："
                                    +"--status = "+result.status
                                    +", adult = "+result.adult
                                    + ",age="+result.age
                                    +", msg = "+result.msg);
                }
            });
        }catch (NSdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the asset config through AssetsTool and maps tag name to first attribute value for
     * each element that has attributes, excluding configer and component. Its debug entry picks
     * the verify endpoint and labels the environment.
     */
    private void showENV() {
        Map<String, String> map = new HashMap<String, String>();
        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        AssetsTool assetsTool = AssetsTool.getInstance();
        String configXml = assetsTool.getAssetConfigs(this, "yynsdk/config/sdkconf.xml");
        try {
            //设置输入流
            parser.setInput(new StringReader(configXml));
            int eventType = parser.getEventType(); //产生第一个事件
            String tagName = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    tagName = parser.getName();
                    // The root configer element and any element without attributes are stepped
                    // over, as are component elements.
                    if ("configer".equals(tagName)) {
                        eventType = parser.next();
                        continue;
                    } else if (parser.getAttributeCount() == 0) {
                        eventType = parser.next();
                        continue;
                    } else if ("component".equals(tagName)) {//业务组件不需要显示到view中
                        eventType = parser.next();
                        continue;
                    }
                    // Only attribute index 0 is kept, and a later element with the same tag
                    // replaces an earlier one. For example, <debug value="true"/> stores debug
                    // mapped to "true".
                    map.put(tagName, parser.getAttributeValue(0));
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // A parse error is only printed; the entries collected before it still decide the
            // environment.
            e.printStackTrace();
        }
        // Boolean.parseBoolean returns false for null or any text other than true (ignoring case),
        // so a missing debug entry selects url.
        boolean isdebug = Boolean.parseBoolean(map.get("debug"));
        if(isdebug){
            vurl = testVurl;
        }else{
            vurl = url;
        }
        Log.d(TAG, "" + configXml);

        // appinfo is set in onCreate before init, and regEvent runs only from the init callback,
        // so it is non-null here.
        mTvshow.setText("appId:" + appinfo.appId + "    当前环境:" + (isdebug ? "测试" : "正式"));
    }

    /**
     * Requires sid from login. Posts a VerifyBean built from appinfo, sid, uid, channel and SDK
     * version to vurl through HttpProgressAsyncTask.
     */
    private void verify() {
        if (TextUtils.isEmpty(sid)) {
            Toast.makeText(me, "请先进行登录", Toast.LENGTH_SHORT).show();
            return;
        }

        HttpProgressAsyncTask httpTask = new HttpProgressAsyncTask(me, vurl, "正在进行验证……") {
            @Override
            protected void onHandleResult(JSONObject jsonObject) throws JSONException {
                // Only status YHYZ_000 counts as verified. uid is replaced first, so
                // setAntiAddiction and the login report that follow both use the server's userId.
                if ("YHYZ_000".equals(jsonObject.getString("status"))) {
                    // 验证成功，修改提示语
                    uid = jsonObject.getString("userId");
                    resulttv.setText(jsonObject.getString("msg") + "，返回的uid为：" + uid);
                    // 防沉迷的注册sdk需要进行初始化
                    initAntiAddict();
                    actionType = 1; // 1：登录 2：下线 3：游戏切后台 ;0：游戏结束
                    reportBehavior();
                } else {
                    resulttv.setText(jsonObject.getString("msg"));
                }
            }
            @Override
            protected void onHandleError(String errMsg) {
                resulttv.setText("验证异常：" + errMsg);
            }
        };

        // The bean is serialized with appinfo.appKey as the argument to toJson.
        VerifyBean bean = new VerifyBean();
        bean.gameId = appinfo.appId;
        bean.sid = sid;
        bean.userId = uid;
        bean.channel = nsdk.getChannel();
        bean.version = nsdk.getSdkVersion();
        // A new cached thread pool is created on each call to run this task.
        httpTask.executeOnExecutor(Executors.newCachedThreadPool(), bean.toJson(appinfo.appKey));
    }

    // 切换账号
    protected void accountSwitch() {
        nsdk.accountSwitch(me);
    }

    /**
     * Types 1 and 2 show a non-cancelable AlertDialog with the title and content; type 3 shows the
     * url in a WebView popup; any other type does nothing. Each branch returns early while another
     * instruction is open, marks itself busy, and reports the execution time to NSdk after
     * showing.
     */
    protected void executeInstruction(final NSAntiAddictRet nsAntiAddictRet) {
        switch (nsAntiAddictRet.type) {
            case 1:
            case 2:
                //游戏CP自行弹出提示框， 提示用户并显示title，content，button
                if(mAntiAddictExecuteState){
                    return;
                }
                mAntiAddictExecuteState = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(nsAntiAddictRet.title);
                builder.setMessage(nsAntiAddictRet.content);
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // CP执行defaultRule的操作，如切换账号
                        if (nsAntiAddictRet.modal == 1) {
                            // When modal is 1, acknowledging the dialog also forces an account
                            // switch.
                            nsdk.accountSwitch(MainActivity.this);
                        }
                        changeExecuteState(false);
                    }
                });
                // Non-cancelable, so the button is the only way out, and the button is what resets
                // the busy flag.
                builder.setCancelable(false);
                builder.show();
                // Reported right after show(), not when the player taps the button.
                nsdk.reportAntiAddictExecute(nsAntiAddictRet, System.currentTimeMillis());
                break;
            case 3:
                //游戏CP自行弹出网页提示框，显示nsAntiAddictRet.url
                if(mAntiAddictExecuteState){
                    return;
                }
                mAntiAddictExecuteState = true;
                // 打开webView
                final View contentView = View.inflate(me, R.layout.pop_window_web_layout, null);
                // The layout has to provide both pop_window_webview and pop_window_close for this
                // branch to work.
                WebView webView = contentView.findViewById(R.id.pop_window_webview);
                Button btn = contentView.findViewById(R.id.pop_window_close);//关闭弹窗
                // 设置此属性可以与 js 互动
                webView.getSettings().setJavaScriptEnabled(true);
                // 在WebView内打开链接
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(nsAntiAddictRet.url);// url 从防沉迷的封装类中获取
                // The popup has a fixed size of 1000 by 1000 pixels.
                final PopupWindow popupWindow_webView = new PopupWindow(contentView, 1000, 1000);
                popupWindow_webView.setTouchable(true);
                // Outside taps do not close the popup, leaving the close button as the only path
                // that resets the busy flag.
                popupWindow_webView.setOutsideTouchable(false);// 点击弹窗外部不关闭
                popupWindow_webView.setBackgroundDrawable(new BitmapDrawable());
                // 绑定`pop_window_close`的关闭事件
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View closeButton) {
                        // As with the dialog, modal 1 triggers an account switch before the popup
                        // closes.
                        if (nsAntiAddictRet.modal == 1) {
                            // CP执行defaultRule的操作，如切换账号
                            nsdk.accountSwitch(MainActivity.this);
                        }
                        popupWindow_webView.dismiss();
                        changeExecuteState(false);
                    }
                });
                popupWindow_webView.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                nsdk.reportAntiAddictExecute(nsAntiAddictRet, System.currentTimeMillis());
                break;
        }

    }

    /**
     * On exit code 50, isExit is set. With a uid, an actionType 0 report is sent and its callback
     * logs out and exits; without a uid, logout and System.exit run at once. Other codes leave the
     * app running.
     */
    protected void exitGame() {
        try {
            nsdk.exit(me, new NSdkListener<Void>() {
                @Override
                public void callback(int code, Void t) {
                    switch (code) {
                        case 50:
                            isExit = true;
                            // Exiting is deferred to the report callback, so the end-of-game
                            // behavior is sent before the process stops.
                            if (!TextUtils.isEmpty(uid)) {
                                actionType = 0;
                                reportBehavior();

                            } else {
                                nsdk.logout(me);
                                System.exit(0);

                            }

                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (NSdkException e) {
            e.printStackTrace();
        }
    }

    protected void initAntiAddict() {
        try {
            // Registers anti-addiction for the current uid; verify calls this after replacing uid.
            // Any exception is only printed.
            nsdk.setAntiAddiction(me, uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to both SDKs so results from screens they opened reach them.
        super.onActivityResult(requestCode, resultCode, data);
        //在onActivityResult内，对返回的data数据进行传递
        nsdk.onActivityResult(me, requestCode, resultCode, data);
        YhCustomerServiceSDK.onActivityResult(this, requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        Log.i("YYNSDk", "onBackPressed call");
        // Default back handling runs first, then nsdk is notified.
        super.onBackPressed();
        nsdk.onBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //配置信息改变时，由于游戏屏幕横竖屏样式会改变
        nsdk.onConfigurationChanged(me, newConfig);
    }

    /**
     * Sets the layout, fills appinfo and me, then calls nsdk.init. Buttons get listeners only when
     * the init callback returns code 10, so other codes leave them unwired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // NSdk.getInstance is also called directly in submitGameInfo, so both refer to whatever
        // instance the SDK returns.
        nsdk = NSdk.getInstance();

        /**这些参数都必须改为游戏自己申请到的参数才可以**/
        appinfo = new NSAppInfo();  //游戏信息
        me = this;
        appinfo.appId = "YOUR_APP_ID";  //游戏ID
        appinfo.appKey = "YOUR_APP_KEY"; //游戏Key

        try {
            nsdk.init(me, appinfo, new NSdkListener<String>() {
                @Override
                public void callback(int code, String result) {
                    Toast.makeText(me, result, Toast.LENGTH_LONG).show();
                    // regEvent and the account-switch listener are set up only after this init
                    // code.
                    if (code == 10) {
                        regEvent();

                        nsdk.setAccountSwitchListener(new NSdkListener<String>() {
                            @Override
                            public void callback(final int switchCode, final String resp) {
                                me.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(me, resp, Toast.LENGTH_LONG).show();
                                    }
                                });
                                // On switch code 60, the old account is reported with actionType 0
                                // before its fields are cleared. isExit is reset first, so that
                                // report's callback does not end the process.
                                if (switchCode == 60) {
                                    actionType = 0;
                                    isExit = false;
                                    reportBehavior();
                                    // Cleared only after reportBehavior has already copied uid
                                    // into its bean.
                                    uid = "";
                                    sid = "";
                                    uidtv.setText("");
                                    sidtv.setText("");
                                    resulttv.setText("");
                                    isPay="";
                                    status = "";
                                }
                            }
                        });
                        // Exceptions thrown while starting init or registering the listener are
                        // logged with the tag YYYYY and printed.
                        regEvent();
                    }
                }
            });

            // 设置防沉迷回调监听
            nsdk.setAntiAddictionListener(me, antiAddictListener);

        } catch (Exception e) {
            Log.i("YYYYY", "异常："+e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nsdk.onDestroy(me);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key runs the same exit flow as exitGame and returns true so the key is
        // consumed; other keys reach the default handler.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                try {
                    nsdk.exit(me, new NSdkListener<Void>() {
                        @Override
                        public void callback(int code, Void t) {
                            switch (code) {
                                case 50:
                                    isExit= true;
                                    if (!TextUtils.isEmpty(uid)) {
                                        actionType = 0;
                                        reportBehavior();
                                    } else {
                                        nsdk.logout(me);
                                        System.exit(0);
                                    }
                                    break;
                                default:

                                    break;
                            }
                        }
                    });
                } catch (NSdkException e) {
                    e.printStackTrace();
                }
                // Returns true even if exit threw NSdkException, so back never falls through to
                // the default handling.
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 在 onNewIntent 生命周期中，对 intent 数据进行传递
        nsdk.onNewIntent(me, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        nsdk.onPause(me);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        nsdk.onRestart(me);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips forwarding the first resume, which comes right after onCreate.
        if (!firstResume) {
            Log.i("NSDK", "=============onResume1===============");
            nsdk.onResume(me);
        }
        Log.i("NSDK", "=============onResume2===============");
        firstResume = false;

        // With a uid, every resume sends a behavior report: actionType 1 if this package's process
        // is foreground, 3 otherwise.
        if(!TextUtils.isEmpty(uid)) {
            if (isAppForeground(this)) {
                actionType = 1;
            } else {
                actionType = 3;
            }
            reportBehavior();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        nsdk.onStart(me);
    }

    @Override
    protected void onStop() {
        super.onStop();
        nsdk.onStop(me);

        // Same foreground check and report as onResume, run after nsdk.onStop.
        if(!TextUtils.isEmpty(uid)) {
            if (isAppForeground(this)) {
                actionType = 1;
            } else {
                actionType = 3;
            }
            reportBehavior();
        }
    }

    // 上报游戏行为数据
    private void reportBehavior() {
        // uid and actionType are read when the call is made, so callers set actionType first and
        // clear uid only afterwards.
        NSBehaviorDataBean mBeaviorDataBean = new NSBehaviorDataBean();
        mBeaviorDataBean.uid = uid;
        mBeaviorDataBean.actionType = actionType;//1：登陆；2：下线；3：切后台；0：游戏结束
        mBeaviorDataBean.userType = userType;//用户类型
        try {
            nsdk.reportGameBehaviorData(me, mBeaviorDataBean, new NSdkListener<String>() {
                @Override
                public void callback(int code, String updateResult) {
                    // actionType and isExit are read when the callback runs, not when the report
                    // was sent. An exit report logs out and ends the process whatever code came
                    // back.
                    if (actionType == 0 && isExit) {
                        nsdk.logout(me);
                        System.exit(0);
                    }
                    // 67 is logged as success and 68 as failure; other codes are not logged.
                    if (code == 67) {
                        Log.i(TAG, "report success："+updateResult);
                    } else if (code == 68) {
                        Log.i(TAG,"report failed："+updateResult);
                    }
                }
            });
        } catch (NSdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires uid, then a status stored by queryRealName. Only YYNOREALNAME_000 opens EditDialog
     * and YYNOREALNAME_001 shows a hint; any other non-empty status except 0 does nothing.
     */
    protected void realNameGame() {//实名认证
        if(TextUtils.isEmpty(uid)) {
            Toast.makeText(this, "请先登录再去实名", Toast.LENGTH_LONG).show();
            return;
        }
        if(TextUtils.isEmpty(status)){
            Toast.makeText(this, "请先确认是否已经实名", Toast.LENGTH_LONG).show();
            return;
        }
        if("0".equals(status)){
            Toast.makeText(this, "已经实名，无需再次实名！", Toast.LENGTH_LONG).show();
            return;
        }
        if("YYNOREALNAME_000".equals(status)) { //渠道无实名认证接口，由游戏录入信息提交
            Toast.makeText(this, "渠道无实名认证接口，需要游戏自己先完成实名认证", Toast.LENGTH_LONG).show();
            final EditDialog realNameDialog = new EditDialog(this);
            realNameDialog.setTitle("请输入实名认证信息");
            realNameDialog.setYesOnclickListener("提交", new EditDialog.onYesOnclickListener() {//提交
                @Override
                public void onYesClick(String name, String id) {
                    // An empty name or id keeps the dialog open and shows a toast. Only complete
                    // input dismisses it and calls saveRealName.
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(MainActivity.this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(id)) {
                        Toast.makeText(MainActivity.this, "证件号不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    realNameDialog.dismiss();
                    saveRealName(name, id);
                }
            });
            realNameDialog.setNoOnclickListener("取消", new EditDialog.onNoOnclickListener() {//取消
                @Override
                public void onNoClick() {
                    realNameDialog.dismiss();
                }
            });
            realNameDialog.show();

        }else if("YYNOREALNAME_001".equals(status)) { //引导玩家到渠道完成实名
            Toast.makeText(this, "请正确引导玩家到渠道完成实名", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a role record from fixed demo values and submits it with dataType set from type; a
     * type other than 1, 2 or 3 submits nothing.
     */
    public void submitGameInfo(int type) {
        NSRoleInfo roleInfo = new NSRoleInfo();

        roleInfo.roleId = "65554884434"; //角色ID
        roleInfo.uid = "1000_1234"; //用户ID
        roleInfo.roleLevelMtime = ""; //角色升级时间
        roleInfo.zoneId = "1005"; //区服ID
        roleInfo.zoneName = "aa"; //区服名称
        roleInfo.roleName = "角色名"; //角色名称
        // Creation time is the current epoch time in milliseconds, as a string.
        roleInfo.roleCtime = String.valueOf(System.currentTimeMillis()); //角色创建时间，具体到毫秒
        roleInfo.roleLevel = 0 + ""; //角色等级
        roleInfo.ext = "";

        switch (type) {
            case 1:
                roleInfo.dataType = "1";	//游戏数据打点类型：1进入游戏；2创建角色；3角色升级；
                NSdk.getInstance().submitGameInfo(this, roleInfo); // 提交用户信息
                break;
            case 2:
                roleInfo.dataType = "2"; // 游戏数据打点类型：1进入游戏；2创建角色；3角色升级；
                roleInfo.roleName = "角色名";
                roleInfo.roleCtime = String.valueOf(System.currentTimeMillis());
                roleInfo.roleLevel = "0";
                NSdk.getInstance().submitGameInfo(this, roleInfo); // 提交用户信息
                break;
            case 3:
                roleInfo.dataType = "3";
                roleInfo.roleLevel = 0 + "";
                NSdk.getInstance().submitGameInfo(this, roleInfo); // 提交用户信息
                break;
        }
    }
}
