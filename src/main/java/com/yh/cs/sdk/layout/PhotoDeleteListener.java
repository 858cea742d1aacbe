/*
 * Removes one screenshot after the dialog's yes button. The thumbnail leaves OtherQuestionLayout's
 * static strip, and its stream leaves captureMap, so the next submit does not send it and the key
 * can be reused. The add button is updated, and the bitmap cached under "getBitmapFormUri"+key is
 * recycled and dropped before the dialog closes.
 */
package com.yh.cs.sdk.layout;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.yh.cs.sdk.activity.InitCustomerServiceViewActivity;
import com.yh.cs.sdk.tool.NSdkTools;

class PhotoDeleteListener implements View.OnClickListener{

	final PhotoClickListener _parentListener;
	private final ImageView captureImgView;
	private final String key;
	private final AlertDialog alert;

	PhotoDeleteListener(PhotoClickListener _listener, ImageView captureImgView,
			String key, AlertDialog alert) {
		_parentListener = _listener;
		this.captureImgView = captureImgView;
		this.key = key;
		this.alert = alert;
	}

	@Override
	public void onClick(View v) {
		OtherQuestionLayout.contentOfBox.removeView(captureImgView);
		captureImgView.setImageBitmap(null);
		OtherQuestionLayout.captureMap.remove(key);
		
		// An empty box restores the pending background; below three the add button shows again.
		if(OtherQuestionLayout.contentOfBox.getChildCount()==0){
			OtherQuestionLayout.addPhotoBtn.setBackground(NSdkTools.getImageDrawable("pending_upload_capture_button"));
		}
		
		// Deleting one of three thumbnails leaves 2, so a button hidden by onActivityResult
		// becomes visible again.
		if(OtherQuestionLayout.contentOfBox.getChildCount()<3){
			OtherQuestionLayout.addPhotoBtn.setVisibility(View.VISIBLE);
		}
		//回收bitmap
		if(!InitCustomerServiceViewActivity.getBitmapByKey("getBitmapFormUri"+key).isRecycled()){
			InitCustomerServiceViewActivity.getBitmapByKey("getBitmapFormUri"+key).recycle();
		}
		InitCustomerServiceViewActivity.removeBitmapByKey("getBitmapFormUri"+key);
		System.gc();

		alert.dismiss();
	}

}
