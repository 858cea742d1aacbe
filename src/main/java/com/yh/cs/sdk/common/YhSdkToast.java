/*
 * Lazily created singleton that reuses one Toast, replacing its text on later show calls, and
 * cancels it after a delay that grows with message length.
 */
package com.yh.cs.sdk.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

public class YhSdkToast {
    private static YhSdkToast instance = null;
    private Toast toast = null;
    /**
     * Bound to the looper of the thread that first calls getInstance.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        public void run() {
            if (null != toast) {
                toast.cancel();
                toast = null;
            }
        }
    };

    private YhSdkToast() {

    }

    public static YhSdkToast getInstance() {
        if (null == instance) {
            instance = new YhSdkToast();
        }
        return instance;
    }

    public void show(Context context, String msg) {
        // Drops the pending cancel so an earlier timer cannot cut this message short.
        handler.removeCallbacks(runnable);
        if (null == toast) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);

        } else {
            toast.setText(msg);
        }
        long delay = 2000L;
        if (!TextUtils.isEmpty(msg)) {
            // One extra second per full ten chars: 25 chars gives 2000 + 2 × 1000 = 4000 ms.
            delay += ((msg.length() / 10) * 1000L);
        }
        handler.postDelayed(runnable, delay);
        toast.show();
    }

}
