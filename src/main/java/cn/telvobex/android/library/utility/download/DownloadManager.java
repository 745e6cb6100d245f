/*
 * Keeps the in-memory list of download tasks and finds each one by comparing its task name with a
 * url or file id. Every FileDownloader it builds shares one executor, the current user id, the
 * keepRecord setting and a completion listener that drops the finished task from the list. Tasks
 * come either from stored DownloadInfo records, which setUserId reloads, or from createTask once
 * canAddTask has ruled out a listed duplicate or an existing target file.
 */
package cn.telvobex.android.library.utility.download;

import android.content.Context;

import cn.telvobex.android.library.utility.download.model.DownloadInfo;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.dbmodul.utils.DownLoadFileNameUtils;
import cn.telvobex.feep.dbmodul.utils.DownloadInfoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
	/**
	 * Five core and five maximum threads with a bounded queue of 2000; with the default policy, a
	 * submission beyond that queue throws RejectedExecutionException.
	 */
	private ThreadPoolExecutor executor;
	/**
	 * Null until setUserId; it is stored on each new DownloadInfo and passed to each task.
	 */
	private String userId;
	private final int maxTasks = 5;
	private ArrayList<FileDownloader> tasks;
	private FileDownloader.DownloadCompleteListener taskListener = null;
	/**
	 * Passed to every task created afterwards; see setKeepRecord for how existing tasks are
	 * affected.
	 */
	private boolean keepRecord = false;
	private final Context context;
	
	public DownloadManager(Context context) {
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		executor = new ThreadPoolExecutor(maxTasks, maxTasks, 30L, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(2000));
		taskListener = new FileDownloader.DownloadCompleteListener() {

			@Override
			public void onComplete(String downLoadId) {
				// Removes only the first task with that name, and breaks right away so the loop
				// never reads past the shortened list.
				int size = tasks.size();
				for (int i = 0; i < size; i++) {
					FileDownloader downloader = tasks.get(i);
					if (downloader.getTaskName().equals(downLoadId)) {
						tasks.remove(downloader);
						break;
					}
				}
			}
		};
		tasks = new ArrayList<FileDownloader>();
	}


	/**
	 * Replaces the list without cancelling the old tasks; a null userId loads every stored record,
	 * and infos must not be null because size is called on it.
	 */
	private void loadTasks(Context context, String userId) {
		tasks = new ArrayList<FileDownloader>();
		ArrayList<DownloadInfo> infos = null;
		if (userId == null) {
			infos = DownloadInfoUtils.getAllDownLoadInfo();
		} else {
			infos = DownloadInfoUtils.getUserDownLoadInfo(userId);
		}
		if (infos.size() > 0) {
			for (int i = 0, size = infos.size(); i < size; i++) {
				DownloadInfo entity = infos.get(i);
				FileDownloader task = new FileDownloader(entity, executor, userId, this.keepRecord, false);
				task.setCompleteListener(taskListener);
				tasks.add(task);
			}
		}
	}

	public void setKeepRecord(boolean keepRecord) {
		// Switching on pushes true to every existing task, while switching off only affects tasks
		// created later, so existing tasks keep true.
		if (this.keepRecord == false && keepRecord == true) {
			int size = tasks.size();
			for (int i = 0; i < size; i++) {
				FileDownloader task = tasks.get(i);
				task.setKeepRecord(true);
			}
		}
		this.keepRecord = keepRecord;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		loadTasks(this.context, userId);
	}

	/**
	 * 添加下载任务，不立即开始
	 */
	public int addTask(String downloadUrl, String downloadTitle, String fileId) {
		return createTask(downloadUrl, downloadTitle, fileId, null, false);
	}

	public int addAndStartTask(String downloadUrl, String downloadTitle, String fileId) {
		return createTask(downloadUrl, downloadTitle, fileId, null, true);
	}
	
	/**
	 * Unlike addTask, this always starts the task at once.
	 */
	public int addTaskWithPath(String downloadUrl, String downloadTitle, String fileId, String savePath){
		return createTask(downloadUrl, downloadTitle, fileId, savePath, true);
	}

	/**
	 * Returns 1 when a task was added, 0 when a task with the same name is already listed and -1
	 * when the target file already exists.
	 */
	private int createTask(String url, String title, String mime_type, String savePath, boolean startNow) {
		int id = 1;
		String realFileName = FileUtils.getFileKey(url);
		// Runs before the duplicate check, so the name is registered even when no task is added.
		DownLoadFileNameUtils.setFileName(realFileName, mime_type);
		if (url == null) {
			// With no url, the file id becomes the url and therefore the task's name.
			url = mime_type;
		}
		id = canAddTask(url, mime_type, savePath);
		if (id == 1) {
			Logger.error("download", "---->>>>downloadUrl:" + title);
			DownloadInfo entity = new DownloadInfo();
			entity.setId(userId);
			entity.setDownloadedSize(0);
			entity.setFileSize(0);
			entity.setUrl(url);
			entity.setMimeType(mime_type);
			entity.setName(title);
			if (savePath == null) {
                //设置文件下载路径
				entity.setPath(UserSession.getPathConfig().getDownloadPath() + "/(" + FileUtils.getFileKey(url) + ")"
                        + DownLoadFileNameUtils.getSaveName(url, mime_type));
			} else {
				entity.setPath(savePath);
			}
			FileDownloader task = new FileDownloader(entity, executor, userId, this.keepRecord, true);
			task.setCompleteListener(taskListener);
			tasks.add(task);
			if (keepRecord) {
				task.setKeepRecord(true);
			} else {
				task.setKeepRecord(false);
			}
			if (startNow) {
				task.start();
			}
		}
		return id;
	}

	/**
	 * The default path built here must match the one createTask builds, or the existence check
	 * looks at the wrong file.
	 */
	public int canAddTask(String url, String mime_type, String savePath) {
		int canAdd = 1;
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			FileDownloader task = tasks.get(i);
			if (task.getTaskName().equals(url)) {
				canAdd = 0;
				break;
			}
		}
		if (canAdd == 1) {
			if (savePath == null) {
				String sPath = UserSession.getPathConfig().getDownloadPath() + "/(" + FileUtils.getFileKey(url) + ")"
						+ DownLoadFileNameUtils.getSaveName(url, mime_type);
				File localFile = new File(sPath);
				if (localFile.exists()){
					canAdd = -1;
				}
			} else {
				File localFile = new File(savePath);
				if (localFile.exists()){
					canAdd = -1;
				}
			}
		}
		return canAdd;
	}

	/**
	 * Cancels the first matching task and removes it, then breaks because the list has shrunk.
	 */
	public void removeTask(String fileId) {
		if (this.tasks != null) {
			int size = tasks.size();
			for (int i = 0; i < size; i++) {
				FileDownloader task = tasks.get(i);
				if (task != null && task.getTaskName().equals(fileId)) {
					task.cancel();
					tasks.remove(task);
					break;
				}
			}
		}
	}

	public ArrayList<DownloadTaskInfo> getTaskInfos() {
		ArrayList<DownloadTaskInfo> taskInfos = new ArrayList<DownloadTaskInfo>();
		for (int i = 0, size = tasks.size(); i < size; i++) {
			FileDownloader task = tasks.get(i);
			DownloadInfo info = task.getInfo();
			DownloadTaskInfo item = new DownloadTaskInfo();
			item.setFileName(DownLoadFileNameUtils.getSaveName(info.getUrl(), info.getMimeType()));
			item.setRunning(task.isRunning());
			item.setUrl(info.getUrl());
			item.setDownloadedSize(info.getFileSize());
			if (info != null && info.getFileSize() != 0) {
				// A task with 250 of 1000 bytes gives status 25; when the file size is 0 no status
				// or name is set.
				item.setStatus((int) (info.getDownloadedSize() * 100 / info.getFileSize()));
				item.setName(FileUtils.formatFileSize(info.getDownloadedSize()));
			}
			taskInfos.add(item);
		}
		return taskInfos;
	}

	public void startTask(String fileId) {
		for (int i = 0, size = tasks.size(); i < size; i++) {
			FileDownloader task = tasks.get(i);
			if (task.getTaskName().equals(fileId)) {
				task.start();
				break;
			}
		}
	}

	/**
	 * Unlike removeTask, the cancelled task stays in the list.
	 */
	public void cancelTask(String fileId) {
		for (int i = 0, size = tasks.size(); i < size; i++) {
			FileDownloader task = tasks.get(i);
			if (task.getTaskName().equals(fileId)) {
				task.cancel();
				break;
			}
		}
	}

	/**
	 * Calls cancel on every task but leaves all of them listed.
	 */
	public void pauseAll() {
		for (int i = 0, size = tasks.size(); i < size; i++) {
			FileDownloader task = tasks.get(i);
			task.cancel();
		}
	}

	/**
	 * Only listeners under the "public" key are removed; per-task "private" listeners remain.
	 */
	public void removePublicListeners() {
		for (int i = 0, size = tasks.size(); i < size; i++) {
			FileDownloader task = tasks.get(i);
			task.removeListener("public");
		}
	}

	public void addListener(String fileId, DownloadListener listener) {
		for (int i = 0, size = tasks.size(); i < size; i++) {
			FileDownloader task = tasks.get(i);
			if (task.getTaskName().equals(fileId)) {
				task.addListener("private", listener);
				break;
			}
		}
	}

	/**
	 * Only tasks listed now receive the listener; tasks created later do not get it.
	 */
	public void addListener(DownloadListener listener) {
		for (int i = 0, size = tasks.size(); i < size; i++) {
			FileDownloader task = tasks.get(i);
			task.addListener("public", listener);
		}
	}

	public boolean isTaskRunning(String fileId) {
		FileDownloader task = findTask(fileId);
		return task == null ? false : task.isRunning();
	}

	/**
	 * Resets task to null after each miss, so a search without a match, or with a null fileId,
	 * returns null and not the last task.
	 */
	private FileDownloader findTask(String fileId) {
		FileDownloader task = null;
		for (int i = 0; i < this.tasks.size(); i++) {
			task = tasks.get(i);
			if (fileId != null && fileId.equals(task.getTaskName())) {
				break;
			}
			task = null;
		}
		return task;
	}

	/**
	 * Unlike getTaskInfos, fills total and downloaded sizes without a status, and returns null
	 * when no task or info exists.
	 */
	public DownloadTaskInfo getTaskInfo(String fileId) {
		DownloadTaskInfo item = null;
		FileDownloader task = findTask(fileId);
		if (task != null) {
			DownloadInfo info = task.getInfo();
			if (info != null) {
				item = new DownloadTaskInfo();
				item.setFileName(DownLoadFileNameUtils.getSaveName(info.getUrl(), info.getMimeType()));
				item.setRunning(task.isRunning());
				item.setUrl(info.getUrl());
				item.setTotalSize(info.getFileSize());
				item.setDownloadedSize(info.getDownloadedSize());
				item.setName(FileUtils.formatFileSize(info.getDownloadedSize()));
			}
		}
		return item;
	}

}
