package com.yh.cs.sdk.layout;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog and keeps the screenshot. The same thumbnail can show the dismissed dialog
 * again.
 */
class PhotoCancelListener implements View.OnClickListener{

	final PhotoClickListener _listener;
	private final AlertDialog alert;

	PhotoCancelListener(PhotoClickListener photoClickListener, AlertDialog alert) {
		_listener = photoClickListener;
		this.alert = alert;
	}

	@Override
	public void onClick(View v) {
		alert.dismiss();
	}

}
