/*
 * Holds a TaskListener and calls its onComplete when run; EncryptedFileCache posts it to
 * mainHandler after the copy throws an Exception.
 */
package cn.telvobex.feep.core.common;

import cn.telvobex.feep.core.api.DownloadHelpers.TaskListener;

final class CopyFailTask implements Runnable {
    private final TaskListener callback;

    private CopyFailTask(TaskListener listener) {
        callback = listener;
    }

    public static Runnable create(TaskListener callback) {
        return new CopyFailTask(callback);
    }

    @Override
    public void run() {
        callback.onComplete();
    }
}
