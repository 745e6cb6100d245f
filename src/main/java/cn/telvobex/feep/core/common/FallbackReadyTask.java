/*
 * Holds a TaskListener and calls its onStart when run, so the callback can be handed to a Handler
 * or an executor.
 */
package cn.telvobex.feep.core.common;

import cn.telvobex.feep.core.api.DownloadHelpers.TaskListener;

final class FallbackReadyTask implements Runnable {
    private final TaskListener callback;

    private FallbackReadyTask(TaskListener listener) {
        callback = listener;
    }

    public static Runnable create(TaskListener callback) {
        return new FallbackReadyTask(callback);
    }

    @Override
    public void run() {
        callback.onStart();
    }
}
