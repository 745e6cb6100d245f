/*
 * Shows one chat image full screen with pinch-zoom. The image path, download path and message id
 * come from the launching intent. A local file at the image path is shown, taken from the
 * ImageLoader cache or decoded and cached. When a download path is also given, ImageLoader is
 * asked to load that path with an OriginalImageLoadListener. Without the local file, only a toast
 * appears.
 */
package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanlevio.cache.ImageLoader;
import com.lanlevio.tools.ResourceTools;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.listener.MessageListener;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class IMImageActivity extends Activity implements MessageListener {
	ImageView imageView;
	PhotoViewAttacher pAttacher;
	private View view;
	private LayoutInflater inflater;
	private String imgPath;
	private String imageDownPath;
	private String msgId;

	/**
	 * Called when the activity is first created.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes before
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		view = ResourceTools.getLayout(this, "yzx_activity_imimage", null,
				inflater);
		setContentView(view);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		imageView = (ImageView) ResourceTools.getViewFromID(this, "imimage",
				view);
		// The attacher adds zoom and pan gestures to the image view, so it must exist before a
		// bitmap is set.
		pAttacher = new PhotoViewAttacher(imageView);
		imgPath = getIntent().getStringExtra("imagepath");
		imageDownPath = getIntent().getStringExtra("imagedownpath");
		msgId = getIntent().getStringExtra("msgid");
		File f = new File(imgPath);
		// Both shown branches need the local file; they differ only in whether a download path
		// came with the intent.
		if (f.exists() && !TextUtils.isEmpty(imageDownPath)) {
			Bitmap bmp = ImageLoader.getBitmap(imgPath);
			// On a cache miss the file is decoded once and stored under its plain path, so
			// reopening skips decoding.
			if (bmp == null) {
				bmp = BitmapFactory.decodeFile(imgPath);
				ImageLoader.putBitmap(imgPath, bmp);
			}
			imageView.setImageBitmap(bmp);
			String Value = imageDownPath;
			// The load result goes to a listener built from this activity.
			ImageLoader.loadImage(Value, new OriginalImageLoadListener(this));
		} else if (f.exists() && TextUtils.isEmpty(imageDownPath)) {
			// Images sent by the user are cached under a separate key
		    Bitmap bmp = ImageLoader.getBitmap(imgPath +"_myself");
		    if (bmp == null) {
		    Log.i("IMImageActivity","查看发送原图 srcBitmap == null");
				bmp = BitmapFactory.decodeFile(imgPath);
				ImageLoader.putBitmap(imgPath +"_myself", bmp);
			}
			imageView.setImageBitmap(bmp);
		} else {
			Toast.makeText(this, "消息图片已经移除！", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * None of the MessageListener callbacks does anything in this activity.
	 */
	@Override
	public void onSendMsgRespone(ChatMessage msg) {
	}

	@Override
	public void onDownloadAttachedProgress(String callId, String msgId, int progress, int status) {
	}

	@Override
	public void onReceiveMessage(List msgList) {
	}
}
