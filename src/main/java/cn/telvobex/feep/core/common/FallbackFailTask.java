/*
 * Holds a TaskListener and calls its onComplete when run, so the callback can be handed to a
 * Handler or an executor.
 */
package cn.telvobex.feep.core.common;

import cn.telvobex.feep.core.api.DownloadHelpers.TaskListener;

final class FallbackFailTask implements Runnable {
    private final TaskListener callback;

    private FallbackFailTask(TaskListener listener) {
        callback = listener;
    }

    public static Runnable create(TaskListener callback) {
        return new FallbackFailTask(callback);
    }

    @Override
    public void run() {
        callback.onComplete();
    }
}
