/*
 * A pull-to-refresh on the list calls KnowledgeSearchActivity's loadMore; what gets reloaded is
 * settled inside that method.
 */
package cn.telvobex.feep.knowledge;

import cn.telvobex.feep.core.base.views.PullAndLoadMoreRecyclerView;

final class KnowledgeSearchRefreshListener implements PullAndLoadMoreRecyclerView.OnRefreshListener {

    private final KnowledgeSearchActivity activity;

    private KnowledgeSearchRefreshListener(KnowledgeSearchActivity activity) {
        this.activity = activity;
    }

    public static PullAndLoadMoreRecyclerView.OnRefreshListener create(KnowledgeSearchActivity activity) {
        return new KnowledgeSearchRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        // No state is kept here, so repeated pulls each call loadMore again.
        activity.loadMore();
    }
}
