/*
 * When the map screen's dialog is cancelled, dismisses it if still showing and finishes the map
 * activity.
 */
package com.lanlevio.im_UIdemo;

import android.content.DialogInterface;

// 对话框取消时关闭页面
final class MapCancelListener implements DialogInterface.OnCancelListener {

	final IMBaiduMapActivity activity;

	MapCancelListener(IMBaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if(activity.dialog.isShowing()){
			activity.dialog.dismiss();
		}
		activity.finish();
	}

}
