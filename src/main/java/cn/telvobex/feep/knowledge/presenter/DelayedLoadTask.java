/*
 * Carries one loaded page to NextPageCallback.applyLoaded later. NextPageCallback.onLoaded creates
 * this task and posts it on the presenter's Handler with a 500 ms delay.
 */
package cn.telvobex.feep.knowledge.presenter;

import java.util.List;

final class DelayedLoadTask implements Runnable {
    private final FileManagerPresenterImpl.NextPageCallback presenter;
    /**
     * Holds the page count given to create, which run passes as applyLoaded's first argument.
     */
    private final int position;
    private final List items;

    private DelayedLoadTask(FileManagerPresenterImpl.NextPageCallback presenter, int pageCount, List items) {
        this.presenter = presenter;
        this.position = pageCount;
        this.items = items;
    }

    @Override
    public void run() {
        presenter.applyLoaded(position, items);
    }

    public static Runnable create(FileManagerPresenterImpl.NextPageCallback presenter, int pageCount, List items) {
        return new DelayedLoadTask(presenter, pageCount, items);
    }
}
