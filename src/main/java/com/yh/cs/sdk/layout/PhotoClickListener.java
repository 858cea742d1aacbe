/*
 * Opens a yes/no dialog for one screenshot thumbnail. Each tap shows the thumbnail's AlertDialog,
 * puts a fresh CommonTool.buildAlertDialogStyle layout in its window and binds the buttons tagged
 * tag_yesbtn and tag_nobtn to PhotoDeleteListener and PhotoCancelListener, both of which dismiss
 * it.
 */
package com.yh.cs.sdk.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yh.cs.sdk.tool.CommonTool;

class PhotoClickListener implements View.OnClickListener{

	private final AlertDialog alert;
	private final Activity activity;
	private final ImageView captureImgView;
	private final String key;

	PhotoClickListener(AlertDialog alert, Activity activity,
			ImageView captureImgView, String key) {
		this.alert = alert;
		this.activity = activity;
		this.captureImgView = captureImgView;
		this.key = key;

	}

	@Override
	public void onClick(View v) {
		// show() comes first so the dialog's window content exists before setContentView replaces
		// it.
		alert.show();
		LinearLayout dialog = CommonTool.buildAlertDialogStyle(activity);
		alert.getWindow().setContentView(dialog);
		
		Button _yesBtn = (Button)dialog.findViewWithTag("tag_yesbtn");
		Button _noBtn = (Button)dialog.findViewWithTag("tag_nobtn");
		
		_yesBtn.setOnClickListener(new PhotoDeleteListener(this,captureImgView,key,alert));
		_noBtn.setOnClickListener(new PhotoCancelListener(this,alert));
	}
}
