/*
 * Keeps one lazily created instance whose adapter is copied from NSdk.getInstance().channelSdk
 * when init is called. Each lifecycle method passes its arguments unchanged to that adapter. While
 * the adapter is null, each method does nothing, so calls made before init, or after an init that
 * found no channel SDK, are silently dropped. init has to run after NSdk has created its adapter.
 * A later change in NSdk is only picked up when init runs again.
 */
package com.tordetix.nsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tordetix.nsdk.adapter.ChannelSdk;

/**
 * Forwards the game's lifecycle calls to the channel SDK that sdkInit created.
 */
public final class SubSdkManager {

    /**
     * Created on the first getInstance call. That method is synchronized, so two threads cannot
     * create two instances.
     */
    private static SubSdkManager instance;

    /**
     * A copy of NSdk's channelSdk taken at init, not a live view of it; it is null until init
     * runs.
     */
    private ChannelSdk sdk;

    private SubSdkManager() {
    }

    public static synchronized SubSdkManager getInstance() {
        if (instance == null) {
            instance = new SubSdkManager();
        }
        return instance;
    }

    /** Takes the channel SDK that NSdk holds now. */
    public void init() {
        // Calling init again replaces the copy, even with null.
        sdk = NSdk.getInstance().channelSdk;
    }

    /**
     * Every forwarder below works the same way: a null check on sdk, then one call with the same
     * arguments.
     */
    public void onStart(Activity activity) {
        if (sdk != null) {
            sdk.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (sdk != null) {
            sdk.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (sdk != null) {
            sdk.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (sdk != null) {
            sdk.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (sdk != null) {
            sdk.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (sdk != null) {
            sdk.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (sdk != null) {
            sdk.onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (sdk != null) {
            sdk.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (sdk != null) {
            sdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        if (sdk != null) {
            sdk.onSaveInstanceState(activity, outState);
        }
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        if (sdk != null) {
            sdk.onRestoreInstanceState(activity, savedInstanceState);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (sdk != null) {
            sdk.onConfigurationChanged(activity, newConfig);
        }
    }

    public void onBackPressed(Activity activity) {
        if (sdk != null) {
            sdk.onBackPressed(activity);
        }
    }
}
