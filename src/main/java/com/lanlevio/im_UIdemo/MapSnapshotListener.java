/*
 * Receives the map screenshot and returns the chosen place to the caller. A non-null bitmap is
 * saved and a path is built from the file name and the conversation's target id; the picked
 * place's coordinates, address, name and that path go back with RESULT_OK. A null bitmap only
 * shows a failure toast and keeps the screen open.
 */
package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.lanlevio.tools.ImageTools;

// 截图完成
final class MapSnapshotListener implements BaiduMap.SnapshotReadyCallback {

	final IMBaiduMapActivity activity;

	MapSnapshotListener(IMBaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSnapshotReady(Bitmap snapshot) {
		if (snapshot != null) {
			String fileName = ImageTools.saveSnapshot(activity, snapshot);
			String path = ImageTools.buildSnapshotPath(fileName,
					activity.conversation.getTargetId());
			// Reuses the intent that launched the activity, so the extras it arrived with are
			// returned too.
			Intent intent = activity.getIntent();
			intent.putExtra("latitude", activity.poiInfo.location.latitude);
			intent.putExtra("longitude", activity.poiInfo.location.longitude);
			intent.putExtra("address", activity.poiInfo.address);
			intent.putExtra("name", activity.poiInfo.name);
			intent.putExtra("path", path);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			Toast.makeText(activity, "截图失败", Toast.LENGTH_SHORT).show();
		}
	}
}
