/*
 * Wraps the presenter's loadFirstPage in a Runnable so the first-page load can be scheduled or
 * handed on as a task.
 */
package cn.telvobex.feep.knowledge;

import cn.telvobex.feep.knowledge.presenter.PublishedFilePresenter;

final class ModelRunnable implements Runnable {

    private final PublishedFilePresenter activity;

    private ModelRunnable(PublishedFilePresenter activity) {
        this.activity = activity;
    }

    public static Runnable create(PublishedFilePresenter activity) {
        return new ModelRunnable(activity);
    }

    @Override
    public void run() {
        // Runs on whichever thread executes the task.
        activity.loadFirstPage();
    }
}
