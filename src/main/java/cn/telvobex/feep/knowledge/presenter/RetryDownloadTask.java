package cn.telvobex.feep.knowledge.presenter;

import cn.telvobex.android.library.utility.download.DownloadManager;

/**
 * Delayed runnable that only starts one download task (startTask), identified by file id.
 */
final class RetryDownloadTask implements Runnable {
    private final DownloadManager manager;
    private final String fileId;

    private RetryDownloadTask(DownloadManager manager, String fileId) {
        this.manager = manager;
        this.fileId = fileId;
    }

    @Override
    public void run() {
        manager.startTask(fileId);
    }

    /**
     * Posted one second after addTask by downloadFiles.
     */
    public static Runnable create(DownloadManager manager, String id) {
        return new RetryDownloadTask(manager, id);
    }
}
