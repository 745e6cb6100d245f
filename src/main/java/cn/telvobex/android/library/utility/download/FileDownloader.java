/*
 * Downloads one file over HTTP into a temporary file named "(key)name" in the user's download
 * directory, resuming from a saved byte offset where it can, then moves the finished file to the
 * task's final path. start() hands a DownloadThread to the shared executor. The worker updates the
 * volatile size and retry fields and posts event codes to a Handler on the main looper, so every
 * listener callback runs on the main thread. When keepRecord is set, progress is stored through
 * DownloadInfoUtils so that a later instance built from the saved DownloadInfo can continue, and
 * the record is deleted once the file is complete.
 */
package cn.telvobex.android.library.utility.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.telvobex.android.library.utility.download.model.DownloadInfo;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.dbmodul.utils.DownLoadFileNameUtils;
import cn.telvobex.feep.dbmodul.utils.DownloadInfoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class FileDownloader {

    public interface DownloadCompleteListener {
        void onComplete(String url);
    }

    /**
     * The same object is handed to every listener through getInfo, which writes the live byte
     * count into it first.
     */
    private final DownloadInfo taskInfo;
    private final String saveDir = UserSession.getInstance().getDownloadPath();
    /**
     * Controls both persistence and retrying: when false, a single failure ends the download and
     * resets the byte count.
     */
    private boolean keepRecord = false;
    private volatile long totalSize = 0;
    private volatile long downloadedSize = 0;
    /**
     * Shared by both threads: start() resets it, and every path that must end the worker's loop
     * forces it to maxRetries.
     */
    private volatile int retryCount = 0;
    private final int maxRetries = 3;
    /**
     * Reported by isRunning(); the worker keeps its own separate flag of the same name.
     */
    private volatile boolean running = false;
    private final ThreadPoolExecutor executor;
    private final String ownerId;
    private final HashMap<String, DownloadListener> listeners;
    private final int MSG_START = 0;
    private final int MSG_STOP = 1;
    private final int MSG_PROGRESS = 2;
    private final int MSG_ERROR = 3;
    private final int MSG_SUCCESS = 4;
    /**
     * Non-null while a worker is held; start() does nothing until the worker or cancel/deleteTask
     * clears it.
     */
    private DownloadThread thread;
    /**
     * Bound to the main looper, so the notify methods run on the main thread whichever thread
     * posted the code.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_START)
                notifyStart();
            else if (msg.what == MSG_STOP)
                notifyStop();
            else if (msg.what == MSG_PROGRESS)
                notifyProgress();
            else if (msg.what == MSG_ERROR)
                notifyError();
            else if (msg.what == MSG_SUCCESS)
                notifySuccess();
        }

    };

    private DownloadCompleteListener completeListener;

    /**
     * Sizes are seeded from the saved info so a restored task resumes; flag requests an immediate
     * save, which only writes when saveRecord is true.
     */
    public FileDownloader(DownloadInfo info, ThreadPoolExecutor executor, String ownnerId, boolean saveRecord, boolean flag) {
        this.keepRecord = saveRecord;
        this.executor = executor;
        this.ownerId = ownnerId;
        this.totalSize = info.getFileSize();
        this.downloadedSize = info.getDownloadedSize();
        listeners = new HashMap<String, DownloadListener>();
        this.taskInfo = info;
        if (flag) saveProgress();
    }

    public String getTaskName() {
        return taskInfo.getUrl();
    }

    /**
     * The null check keeps repeated calls from queuing a second worker for the same file.
     */
    public void start() {
        if (thread == null) {
            retryCount = 0;
            running = true;
            handler.sendEmptyMessage(MSG_START);
            thread = new DownloadThread();
            executor.execute(thread);
        }
    }

    /**
     * stopDownload saves progress and posts MSG_STOP; executor.remove only drops the worker if it
     * has not started yet, otherwise the cleared flag ends its copy loop.
     */
    public void cancel() {
        if (thread != null) {
            running = false;
            thread.stopDownload();
            executor.remove(thread);
            thread = null;
        }
    }

    /**
     * A null listener removes the key; reusing a key replaces the earlier listener.
     */
    public void addListener(String key, DownloadListener listener) {
        if (listener != null)
            listeners.put(key, listener);
        else
            removeListener(key);
    }

    public void removeListener(String key) {
        if (listeners.containsKey(key))
            listeners.remove(key);
    }

    public void setCompleteListener(DownloadCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Unlike cancel, this also deletes the stored record and the partial temporary file.
     */
    public void deleteTask() {
        if (thread != null) {
            running = false;
            thread.stopDownload();
            thread = null;
        }
        DownloadInfoUtils.deleteDownLoadInfo(ownerId, taskInfo.getUrl());
        String name = DownLoadFileNameUtils.getSaveName(this.taskInfo.getUrl(), this.taskInfo.getMimeType());
        File f = new File(saveDir + "/(" + FileUtils.getFileKey(taskInfo.getUrl()) + ")" + name);
        if (f.exists()) {
            f.delete();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public DownloadInfo getInfo() {
        taskInfo.setDownloadedSize(downloadedSize);
        return taskInfo;
    }

    public void setKeepRecord(boolean keepRecord) {
        this.keepRecord = keepRecord;
    }

    class DownloadThread extends Thread {
        private URL url;
        private HttpURLConnection connection;
        private RandomAccessFile file;
        private InputStream input;
        private int lastPercent = -1;
        /**
         * Inside this class a bare running means this field, which stops the copy loop and marks
         * exceptions as stops rather than failures.
         */
        private volatile boolean running = true;

        public DownloadThread() {

        }

        @Override
        public void run() {
            // Each pass is one attempt; success, a stop and a failure that is not retried all end
            // the loop by raising retryCount to maxRetries (3).
            while (retryCount < maxRetries) {
                try {
                    // A restored record whose sizes already match needs no network, only the move
                    // to the final path.
                    if (downloadedSize == totalSize && totalSize > 0) {
                        FileDownloader.this.running = false;
                        Message msg = new Message();
                        msg.what = MSG_PROGRESS;
                        msg.arg1 = 100;
                        handler.sendMessage(msg);
                        handler.sendEmptyMessage(completeDownload() ? MSG_SUCCESS : MSG_ERROR);
                        DownloadInfoUtils.deleteDownLoadInfo(ownerId, taskInfo.getUrl());
                        retryCount = maxRetries;
                        thread = null;
                        break;
                    }
                    // The connection address comes from getName(), while the temporary file name
                    // and the record key use getUrl().
                    String urlLine = taskInfo.getName();
                    url = new URL(urlLine);
                    Logger.error("dd--geturl", "----->>>>下载初始化0:" + urlLine);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);
                    // A total below 1 means the size is unknown, so this is a fresh download whose
                    // length prepareFile reads from Content-Length.
                    if (totalSize < 1) {
                        prepareFile();
                        Logger.error("dd---", "----->>>下载初始化");
                    } else {
                        // Resuming needs the temporary file; when it is gone the saved offset is
                        // stale, so the sizes are reset and saved before starting over.
                        String name = DownLoadFileNameUtils.getSaveName(taskInfo.getUrl(), taskInfo.getMimeType());
                        File tempFile = new File(saveDir + "/(" + FileUtils.getFileKey(taskInfo.getUrl()) + ")" + name);
                        if (tempFile.exists()) {
                            Logger.error("dd---", "----->>>断点续下");
                            // resume: continue writing at the saved offset and request only the remaining bytes
                            file = new RandomAccessFile(saveDir + "/(" + FileUtils.getFileKey(taskInfo.getUrl()) + ")" + name, "rwd");
                            file.seek(downloadedSize);
                            // With 4096 bytes already saved this asks for "bytes=4096-".
                            connection.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
                            // A 200 instead of 206 means the server ignored Range and sends the
                            // whole body, so writing restarts at byte 0.
                            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                file.seek(0);
                                downloadedSize = 0;
                            }
                        } else {
                            totalSize = 0;
                            downloadedSize = 0;
                            saveProgress();
                            prepareFile();
                        }
                    }
                    input = connection.getInputStream();
                    int length = -1;
                    byte[] buffer = new byte[1024 * 4];
                    // A chunk read after a stop is dropped without being written.
                    while ((length = input.read(buffer)) != -1 && running) {
                        file.write(buffer, 0, length);
                        downloadedSize = downloadedSize + length;
                        // 2,500 of 10,000 bytes gives 25; a message is posted only when the
                        // percentage rises, and lastPercent starting at -1 lets the first chunk
                        // post even at 0.
                        int percent = (int) (100 * downloadedSize / totalSize);
                        if (percent > lastPercent) {
                            lastPercent = percent;
                            handler.sendEmptyMessage(MSG_PROGRESS);
                        }
                    }
                    Logger.error("dd--", totalSize + "--->>" + downloadedSize);
                    // Only an exact match counts as complete; the record is deleted whether or not
                    // the move succeeds.
                    if (downloadedSize == totalSize) {
                        boolean b = completeDownload();
                        Logger.error("downloader", "--->>>转移成功：" + b);
                        if (b) {
                            handler.sendEmptyMessage(MSG_SUCCESS);
                        } else {
                            String name = DownLoadFileNameUtils.getSaveName(taskInfo.getUrl(), taskInfo.getMimeType());
                            File f = new File(saveDir + "/(" + FileUtils.getFileKey(taskInfo.getUrl()) + ")" + name);
                            f.delete();
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                        DownloadInfoUtils.deleteDownLoadInfo(ownerId, taskInfo.getUrl());
                        thread = null;
                        FileDownloader.this.running = false;
                    } else if (running) {
                        throw new IOException("stream ended before all bytes arrived");
                    }
                    // Reached after success or a stop.
                    retryCount = maxRetries;
                    break;
                } catch (Exception e) {
                    // The worker's own flag separates a stop, which ends quietly because
                    // stopDownload already posted MSG_STOP, from a real failure.
                    if (running) {
                        // Each failure loops back and resumes from downloadedSize; on the third,
                        // progress is saved and a single error is posted.
                        if (keepRecord) {
                            retryCount++;
                            if (retryCount >= maxRetries) {
                                if (totalSize > 0) {
                                    saveProgress();
                                }
                                executor.remove(thread);
                                thread = null;
                                FileDownloader.this.running = false;
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                        } else {
                            downloadedSize = 0;
                            retryCount = maxRetries;
                            FileDownloader.this.running = false;
                            thread = null;
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    } else {
                        retryCount = maxRetries;
                    }
                    e.printStackTrace();
                } finally {
                    // Each resource is closed in its own try so one failing close does not skip
                    // the others; the next attempt opens fresh ones.
                    try {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (input != null) {
                            input.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (file != null) {
                            file.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Called from the caller's thread; raising retryCount ends the loop after the current
         * attempt, and progress is saved at the current count.
         */
        public void stopDownload() {
            running = false;
            retryCount = maxRetries;
            if (totalSize > 0) {
                saveProgress();
            }
            handler.sendEmptyMessage(MSG_STOP);
        }

        /**
         * Only a positive Content-Length opens and sizes the temporary file and sets totalSize.
         */
        private void prepareFile() throws IOException {
            long size = connection.getContentLength();
            Logger.error("downloader", "---->>>>size:" + size);
            if (size > 0) {
                ensureDir();
                String name = DownLoadFileNameUtils.getSaveName(taskInfo.getUrl(), taskInfo.getMimeType());
                file = new RandomAccessFile(saveDir + "/(" + FileUtils.getFileKey(taskInfo.getUrl()) + ")" + name, "rwd");
                // The file is preallocated to its full size, so its length says nothing about
                // progress; that is why downloadedSize is tracked separately.
                file.setLength(size);
                taskInfo.setFileSize(size);
                totalSize = size;
                // Saving here stores the new total with zero progress, so a later run takes the
                // resume branch.
                if (running) saveProgress();
            }
        }
    }

    /**
     * True when the folder exists or is created, false when creation fails or throws.
     */
    private boolean ensureDir() {
        try {
            File folder = new File(saveDir);
            if (folder.exists()) {
                return true;
            } else {
                if (folder.mkdirs()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing unless keepRecord is set; copies the live count into taskInfo before storing
     * it.
     */
    private void saveProgress() {
        if (keepRecord) {
            taskInfo.setDownloadedSize(downloadedSize);
            DownloadInfoUtils.saveDownLoadInfo(taskInfo);
        }
    }

    private void notifyStart() {
        if (!listeners.isEmpty()) {
            for (DownloadListener l : listeners.values()) {
                l.onStart(getInfo());
            }
        }
    }

    private void notifyProgress() {
        if (!listeners.isEmpty()) {
            for (DownloadListener l : listeners.values()) {
                l.onProgress(getInfo(), keepRecord);
            }
        }
    }

    /**
     * With no record kept the count is zeroed before listeners see the info, so they receive 0.
     */
    private void notifyStop() {
        if (!keepRecord) {
            downloadedSize = 0;
        }
        if (!listeners.isEmpty()) {
            for (DownloadListener l : listeners.values()) {
                l.onStop(getInfo(), keepRecord);
            }
        }
    }

    private void notifyError() {
        if (!listeners.isEmpty()) {
            for (DownloadListener l : listeners.values()) {
                l.onError(getInfo());
            }
        }
    }

    /**
     * Listeners are told first, then the single complete listener with the task's URL.
     */
    private void notifySuccess() {
        if (!listeners.isEmpty()) {
            for (DownloadListener l : listeners.values()) {
                l.onSuccess(getInfo());
            }
        }
        if (completeListener != null) {
            completeListener.onComplete(taskInfo.getUrl());
        }
    }


    /**
     * Deletes any file already at the final path, creates its parent from the text before the last
     * "/", then renames the temporary file onto it; the result is renameTo's, which can be false,
     * for example across file systems.
     */
    public boolean completeDownload() {
        File f = new File(taskInfo.getPath());
        if (f.exists()) {
            f.delete();
        }
        String name = DownLoadFileNameUtils.getSaveName(this.taskInfo.getUrl(), this.taskInfo.getMimeType());
        File copyFile = new File(saveDir + "/(" + FileUtils.getFileKey(this.taskInfo.getUrl()) + ")" + name);
        String dir = taskInfo.getPath();
        dir = dir.substring(0, dir.lastIndexOf("/"));
        File dirFile = new File(dir);
        if (!dirFile.exists()) dirFile.mkdirs();
        return copyFile.renameTo(f);
    }

}
