/*
 * Holds a TaskListener and calls its onStart when run; EncryptedFileCache posts it when the copy
 * throws a Throwable that is not an Exception.
 */
package cn.telvobex.feep.core.common;

import cn.telvobex.feep.core.api.DownloadHelpers.TaskListener;

final class CopyErrorTask implements Runnable {
    private final TaskListener callback;

    private CopyErrorTask(TaskListener listener) {
        callback = listener;
    }

    public static Runnable create(TaskListener callback) {
        return new CopyErrorTask(callback);
    }

    @Override
    public void run() {
        callback.onStart();
    }
}
