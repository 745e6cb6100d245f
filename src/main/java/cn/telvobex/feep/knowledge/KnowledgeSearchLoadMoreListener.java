/*
 * When the list fires its load-more callback, KnowledgeSearchActivity's searchKeyword runs, so
 * fetching further results goes through that same method.
 */
package cn.telvobex.feep.knowledge;

import cn.telvobex.feep.core.base.views.PullAndLoadMoreRecyclerView;

final class KnowledgeSearchLoadMoreListener implements PullAndLoadMoreRecyclerView.OnLoadMoreListener {

    private final KnowledgeSearchActivity activity;

    private KnowledgeSearchLoadMoreListener(KnowledgeSearchActivity activity) {
        this.activity = activity;
    }

    public static PullAndLoadMoreRecyclerView.OnLoadMoreListener create(KnowledgeSearchActivity activity) {
        return new KnowledgeSearchLoadMoreListener(activity);
    }

    @Override
    public void onLoadMore() {
        // Paging state, if any, lives in the activity; this listener keeps none.
        activity.searchKeyword();
    }
}
