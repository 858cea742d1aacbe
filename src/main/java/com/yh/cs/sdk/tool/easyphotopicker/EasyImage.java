/*
 * Starts the system picker for any image type; the chosen result comes back to the calling
 * activity's onActivityResult under the given request code.
 */
package com.yh.cs.sdk.tool.easyphotopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开系统图库选择图片
 */
public final class EasyImage {

    private EasyImage() {
    }

    /**
     * 以调用者的请求码打开图库，结果回到该 activity 的 onActivityResult
     */
    public static void openGalleryPicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
