/*
 * Holds a TaskListener and calls its onStart when run; EncryptedFileCache posts it when the cached
 * copy already exists.
 */
package cn.telvobex.feep.core.common;

import cn.telvobex.feep.core.api.DownloadHelpers.TaskListener;

final class ExistingFileReadyTask implements Runnable {

    private final TaskListener callback;

    private ExistingFileReadyTask(TaskListener listener) {
        callback = listener;
    }

    public static Runnable create(TaskListener callback) {
        return new ExistingFileReadyTask(callback);
    }

    @Override
    public void run() {
        callback.onStart();
    }
}
