/*
 * Holds a TaskListener and calls its onStart when run; EncryptedFileCache posts it to mainHandler
 * after a copy succeeds.
 */
package cn.telvobex.feep.core.common;

import cn.telvobex.feep.core.api.DownloadHelpers.TaskListener;

final class CopyDoneTask implements Runnable {
    private final TaskListener callback;

    private CopyDoneTask(TaskListener listener) {
        callback = listener;
    }

    public static Runnable create(TaskListener callback) {
        return new CopyDoneTask(callback);
    }

    @Override
    public void run() {
        // Running this task calls onStart, not onComplete.
        callback.onStart();
    }
}
