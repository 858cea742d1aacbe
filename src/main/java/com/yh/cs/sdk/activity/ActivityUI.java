package com.yh.cs.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

/**
 * 在宿主 activity 上构建的客服界面
 */
public abstract class ActivityUI {

    public abstract LinearLayout onCreate(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
