/*
 * Holds a TaskListener and calls its onComplete when run, so the callback can be posted to a
 * Handler as a Runnable.
 */
package cn.telvobex.feep.core.common;

import cn.telvobex.feep.core.api.DownloadHelpers.TaskListener;

final class ExistingFileFailTask implements Runnable{
    private final TaskListener callback;

    private ExistingFileFailTask(TaskListener listener) {
        callback = listener;
    }

    public static Runnable create(TaskListener callback) {
        return new ExistingFileFailTask(callback);
    }

    @Override
    public void run() {
        callback.onComplete();
    }
}
