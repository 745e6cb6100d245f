/*
 * Runnable that the fragment posts 500 ms after building its view; when run, it calls loadData,
 * which refreshes through the presenter.
 */
package cn.telvobex.feep.knowledge.view;

final class LoadDataRunnable implements Runnable {
    private final KnowledgeListFragment fragment;

    private LoadDataRunnable(KnowledgeListFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(KnowledgeListFragment fragment) {
        return new LoadDataRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.loadData();
    }
}
