package com.lanlevio.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.lanlevio.im_UIdemo.IMBaiduMapActivity;
import com.lanlevio.mydefineview.IMChatImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Picture files of the chat: sent copies, thumbnails, map snapshots. */
public class ImageTools {
	/**
	 * Saves a copy of the picture, scaled down to about width x height and turned upright by
	 * orientation degrees, in the conversation's folder. "" when the file is not a picture.
	 */
	public static String compressImage(String path, int orientation, int width, int height, String targetId) throws IOException {
		Bitmap bitmap = decodeBitmap(path, width, height);
		if (bitmap == null) {
			return "";
		}
		if (orientation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return save(bitmap, ImgCache.getInstance().getDir(targetId), "img_" + System.currentTimeMillis() + ".jpg").getPath();
	}

	private static File save(Bitmap bitmap, File dir, String name) throws IOException {
		File file = new File(dir, name);
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
		return file;
	}

	/** The picture's rotation in degrees, from its EXIF data (0 when unknown). */
	public static int readOrientation(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** Decodes a picture file at the smallest power-of-two scale still covering width x height; null if none. */
	public static Bitmap decodeBitmap(String path, int width, int height) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** A picture message's thumbnail, about a third of the screen. */
	public static void showImage(String path, IMChatImageView view, int screenWidth, int screenHeight, boolean fromMyself) {
		view.setImageBitmap(decodeBitmap(path, screenWidth / 3, screenHeight / 3));
	}

	public static void showLocation(Context context, String path, IMChatImageView view, int screenWidth, int screenHeight) {
		view.setImageBitmap(decodeBitmap(path, screenWidth / 3, screenHeight / 3));
	}

	/** Saves a map snapshot in the folder of the activity's conversation; returns the file name, or null. */
	public static String saveSnapshot(IMBaiduMapActivity activity, Bitmap bitmap) {
		try {
			return save(bitmap, ImgCache.getInstance().getDir(activity.conversation.getTargetId()), "map_" + System.currentTimeMillis() + ".jpg").getName();
		} catch (IOException e) {
			return null;
		}
	}

	public static String buildSnapshotPath(String fileName, String targetId) {
		return new File(ImgCache.getInstance().getDir(targetId), fileName).getPath();
	}
}
