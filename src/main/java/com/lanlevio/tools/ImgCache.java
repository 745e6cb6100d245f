package com.lanlevio.tools;

import android.content.Context;

import java.io.File;

/** Where the module keeps its image files: one folder per conversation. */
public class ImgCache {
	private static final ImgCache instance = new ImgCache();
	private File root;

	public static ImgCache getInstance() {
		return instance;
	}

	public void init(Context context) {
		root = new File(context.getFilesDir(), "yzx_images");
	}

	/** The folder of a conversation's images, made on demand. */
	public File getDir(String targetId) {
		File dir = new File(root != null ? root : new File(System.getProperty("java.io.tmpdir"), "yzx_images"), String.valueOf(targetId));
		dir.mkdirs();
		return dir;
	}
}
