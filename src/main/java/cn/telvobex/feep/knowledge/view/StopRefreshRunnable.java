/*
 * Runnable posted by setListRefreshing(false) with a 500 ms delay; when run, it turns the list's
 * refreshing indicator off.
 */
package cn.telvobex.feep.knowledge.view;

final class StopRefreshRunnable implements Runnable {
    private final KnowledgeListFragment fragment;

    private StopRefreshRunnable(KnowledgeListFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(KnowledgeListFragment fragment) {
        return new StopRefreshRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.stopRefreshing();
    }
}
