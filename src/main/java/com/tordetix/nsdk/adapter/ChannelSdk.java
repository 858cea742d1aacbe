/*
 * Gives NSdk and SubSdkManager one set of calls for any channel adapter. Every method returns
 * void, so results arrive later rather than as return values. The final group mirrors the Activity
 * lifecycle callbacks and is fed by SubSdkManager.
 */
package com.tordetix.nsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tordetix.nsdk.bean.NSAntiAddictRet;
import com.tordetix.nsdk.bean.NSPayInfo;
import com.tordetix.nsdk.bean.NSRealNameInfo;

import java.util.Map;

/**
 * What NSdk asks of a channel adapter. Results go back through NSdk's onXxxCallback methods.
 */
public interface ChannelSdk {

    void init(Activity activity, Map<String, String> params, Bundle savedInstanceState);

    void login(Activity activity);

    void logout(Activity activity);

    void accountSwitch(Activity activity);

    /**
     * BaseChannelSdk's default reports code 50 at once.
     */
    void exit(Activity activity);

    /**
     * BaseChannelSdk implements pay by creating a server order first, so adapters built on it
     * supply startPay instead.
     */
    void pay(Activity activity, NSPayInfo payInfo);

    void platform(Activity activity);

    void showToolBar(Activity activity);

    void hideToolBar(Activity activity);

    /**
     * In BaseChannelSdk this returns its extComponent field, which stays null unless the adapter
     * sets it.
     */
    ExtComponent getNSExtComponent();

    void queryChannelRealNameStatus(Activity activity, NSRealNameInfo info);

    void reportAntiAddictExecute(NSAntiAddictRet ret, long onlineTime);

    void setAntiAddictGameStart();

    void setAntiAddictGameEnd();

    /**
     * SubSdkManager drops these calls while it holds no adapter.
     */
    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onBackPressed(Activity activity);
}
