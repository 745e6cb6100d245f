/*
 * Android service that owns the single DownloadManager, published through a static field so that
 * getManager returns it only between creation and destruction.
 */
package cn.telvobex.android.library.utility.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class DownLoadService extends Service {

	private static DownloadManager manager;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}

	public static DownloadManager getManager() {
		return manager;
	}

	@Override
	public void onCreate() {
		Log.d("dd", "创建DownLoadService");
		super.onCreate();
		manager = new DownloadManager(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels every task before clearing the reference, so getManager returns null afterwards.
		manager.pauseAll();
		manager = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (manager == null) {
			manager = new DownloadManager(this);
		}
		Log.d("dd", "开始DownLoadService12");
		return super.onStartCommand(intent, flags, startId);
	}
}
