/*
 * Chooses the chat background for the conversation named by "targetId". Three buttons lead to
 * IMSelectBgActivity, the album or the camera; pushOptions starts the album with request 3 and the
 * camera with request 4. onActivityResult turns each answer into a file path or a resource name:
 * request 2 reads "background", request 3 resolves the picked URI and compresses the picture, and
 * request 4 saves the camera thumbnail as a JPEG in the conversation's cache directory. A
 * non-empty result is returned as "background" with RESULT_OK. Anything else shows a toast and
 * keeps the screen open.
 */
package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.lanlevio.model.ActionBarConfig;
import com.lanlevio.mydefineview.YzxTopBar;
import com.lanlevio.tools.ImageTools;
import com.lanlevio.tools.ImgCache;
import com.lanlevio.tools.ResourceTools;
import com.lanlevio.tools.UriTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Chat background of the conversation "targetId": a bundled one (IMSelectBgActivity), a picture from
 * the album (option 1) or a photo (option 2). The choice goes back as "background" with RESULT_OK.
 */
public class IMMessageBgActivity extends Activity {
	/**
	 * Static and shared by all instances; initActionBar reads it in onCreate.
	 */
	private static ActionBarConfig actionBarConfig;

	public static void setActionBarConfig(ActionBarConfig config) {
		actionBarConfig = config;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		View view = ResourceTools.getLayout(this, "yzx_activity_message_bg", null, LayoutInflater.from(this));
		setContentView(view);
		YzxTopBar topBar = (YzxTopBar) ResourceTools.getViewFromID(this, "yzx_topbar", view);
		topBar.setTitle("聊天背景");
		topBar.setBackBtnOnclickListener(new BgBackClickListener(this));
		topBar.initActionBar(actionBarConfig);
		ResourceTools.getViewFromID(this, "bg_select", view).setOnClickListener(new SelectBgClickListener(this));
		ResourceTools.getViewFromID(this, "bg_album", view).setOnClickListener(new BgOptionOneClickListener(this));
		ResourceTools.getViewFromID(this, "bg_camera", view).setOnClickListener(new BgOptionTwoClickListener(this));
	}

	/** 1: album, 2: camera. */
	final void pushOptions(int option) {
		// Values other than 1 and 2 start nothing.
		if (option == 1) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			// Request codes 3 and 4 here must match the branches in onActivityResult.
			startActivityForResult(intent, 3);
		} else if (option == 2) {
			// With no output file given, the camera returns a small Bitmap under the "data" extra,
			// which the request 4 branch reads.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 4);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty answer is ignored silently, without a toast.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// The conversation id picks where compressed or captured images are stored.
		String targetId = getIntent().getStringExtra("targetId");
		String background = null;
		try {
			if (requestCode == 2) {
				background = data.getStringExtra("background");
			} else if (requestCode == 3) {
				Uri uri = data.getData();
				// A null URI or an unresolvable path leaves background null, which ends in the
				// toast below.
				String path = uri == null ? null : UriTools.getPath(this, uri);
				// Orientation and screen size are passed in, and the returned path becomes the
				// background.
				background = path == null ? null : ImageTools.compressImage(path, ImageTools.readOrientation(path),
						getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, targetId);
			} else if (requestCode == 4 && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
				// A millisecond timestamp gives each capture a new file name in the conversation's
				// image cache directory.
				File file = new File(ImgCache.getInstance().getDir(targetId), "bg_" + System.currentTimeMillis() + ".jpg");
				OutputStream out = new FileOutputStream(file);
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				background = file.getPath();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Covers both null and the empty string.
		if (TextUtils.isEmpty(background)) {
			Toast.makeText(this, "选择图片异常，请重新选择", Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("background", background));
		finish();
	}
}
