/*
 * Cordova plugin that downloads a file for the page through the shared DownloadManager. execute
 * reads the URL, name, key and file type, then trims the name. startDownload asks the manager
 * whether the key is new, already done or known: it adds a task, offers to open the existing file,
 * or resumes the task. One shared listener then reports success with a toast and an open-file
 * dialog, and reports errors with a toast.
 */
package cn.telvobex.feep.cordova.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.android.library.utility.download.DownloadListener;
import cn.telvobex.android.library.utility.download.DownloadManager;
import cn.telvobex.android.library.utility.download.model.DownloadInfo;
import cn.telvobex.android.library.view.AttachMentControlView;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.EncryptedFileCache;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.FileUtils;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class PluginDownLoad extends CordovaPlugin {

	private final static String ACTION="FileDownload";
	@Override
	public boolean execute(String action, JSONArray args,
						   CallbackContext callbackContext) throws JSONException {
		// Any other action does nothing but still returns true.
		if(action.equals(ACTION)){
			// Arguments are positional: URL, file name, task key, file type; fewer than four makes
			// getString throw out of execute.
			String cordovaFileUrl=args.getString(0);
			String filename=args.getString(1);
			String keys=args.getString(2);
			String fileType=args.getString(3);

			//只保留文件名部分，去掉其中的目录
			filename=new File(filename).getName();

			//文件名过长时截断并补上后缀
			if(filename.length()>40){
				// No dot is added, so fileType must carry its own. For example, a 52-character
				// name with ".docx" becomes its first 40 characters plus ".docx", 45 in all.
				filename=filename.substring(0, 40)+fileType;
			}
			Logger.error("ddd", "--->>>cordovaFileUrl:"+ cordovaFileUrl);
			Logger.error("ddd", "--->>>filename-- >"+ filename);
			Logger.error("ddd", "--->>>id---"+ keys);

			startDownload(cordovaFileUrl, filename, keys);
		}

		return true;
	}
	private void startDownload(String cordovaFileUrl, String filename,
			String keys) {
		DownloadManager manager = null;
		int state = -2;
		// A null or empty URL, name or key skips everything silently, including listener
		// registration.
		if (cordovaFileUrl != null && filename != null && keys != null) {
			if (!cordovaFileUrl.equals("") && !filename.equals("")
					&& !keys.equals("")) {
				manager = DownLoadService.getManager();
				// The key-derived prefix in parentheses sits between the download directory and
				// the name, for example "<dir>/(<fileKey>)report.pdf".
				String path = UserSession.getPathConfig().getDownloadPath()
						+ "/(" + FileUtils.getFileKey(keys) + ")" + filename;
				// Read before canAddTask and used only in the state 0 branch, so a task that is
				// already running is not started again.
				boolean isDownload = manager.isTaskRunning(keys);
				state = manager.canAddTask(keys, filename, path);
				Logger.error("plaugindownload", "-->>>downloadState:" + state);
				// As handled here: 1 adds a new task at this path; -1 opens the prompt directly
				// when the file exists and otherwise does nothing; 0 starts the known task only if
				// it is idle; any other value falls through.
				if (state == 1) {
					manager.addTaskWithPath(keys, cordovaFileUrl, filename, path);
				} else if (state == -1) {
					File file = new File(path);
					if (file.exists()) {
						setDownloadCompleted(file);
					}
				} else if (state == 0) {
					if (!isDownload) {
						manager.startTask(keys);
					}
				}
				// The listener is attached for every valid request, whatever state was returned.
				manager.addListener(keys, downLoadListener);
			}
		}
	}

	/**
	 * 获取当前Activity所属的FEApplication
	 *
	 * @param mContext
	 */
	private static FEApplication getFEApplication(Context mContext) {
		if (mContext == null) {
			return null;
		}
		// The context must be an Activity whose application is an FEApplication; otherwise the
		// casts throw.
		FEApplication mApplication = (FEApplication) (((Activity) mContext)
				.getApplication());
		return mApplication;
	}

	/**
	 * 提示下载完成，确认后打开该文件
	 *
	 * @param path
	 */
	private void setDownloadCompleted(final File path) {
		Activity activity = this.cordova.getActivity();
		// With no live activity there is nothing to attach the dialog to, so no prompt is shown.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Context context = this.cordova.getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(this.cordova.getActivity());
		builder.setTitle(context.getResources().getString(R.string.dialog_default_title));
		builder.setMessage(context.getResources().getString(R.string.downlowned_or_see));
		builder.setPositiveButton(context.getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A FileInfo wrapping the file is built and opened through AttachMentControlView.
				AttachMentControlView attachment = new AttachMentControlView(PluginDownLoad.this.cordova.getActivity());
				FileInfo fileInfo = new FileInfo();
				fileInfo.setFile(path);
				attachment.openFile(fileInfo);
			}
		});

		// Cancel has an empty handler; the button only dismisses the dialog.
		builder.setNegativeButton(context.getResources().getString(R.string.dialog_default_cancel_button_text), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) { }
		});

		builder.create().show();
	}

	/**
	 * A single instance shared by every task this plugin starts; only success and error act, and
	 * the other callbacks are empty.
	 */
	private final DownloadListener downLoadListener = new DownloadListener() {

		@Override
		public void onSuccess(DownloadInfo downloadInfo) {
			if (downloadInfo != null) {
				File path = new File(downloadInfo.getPath());
				if (path.exists()) {
					// The application's updateChecked flag decides whether a finished file is also
					// passed to the encrypted file cache.
					if (getFEApplication(PluginDownLoad.this.cordova.getActivity()).updateChecked) {
						new EncryptedFileCache().cacheFile(downloadInfo.getPath(), null);
					}
					// The toast joins the display name and the finish text with a fullwidth comma,
					// and then the open prompt follows.
					ToastUtils.showToast(FileUtils.getDisplayName(path.getName()) + "\uFF0C"
							+ PluginDownLoad.this.cordova.getActivity().getString(R.string.util_finish_download));
					setDownloadCompleted(path);
				}
			}
		}

		@Override
		public void onStop(DownloadInfo downloadInfo, boolean isDelete) {

		}

		@Override
		public void onStart(DownloadInfo downloadInfo) {

		}

		@Override
		public void onProgress(DownloadInfo downloadInfo, boolean isInForeground) {

		}

		@Override
		public void onError(DownloadInfo task) {
			// On failure only a toast is shown; no retry is made here.
			ToastUtils.showToast(PluginDownLoad.this.cordova.getActivity().getResources().getString(R.string.util_download_failed));
		}
	};
}
