/*
 * Pull-to-refresh listener that holds the list fragment and forwards each pull to its onRefresh,
 * which reloads the folder through the presenter.
 */
package cn.telvobex.feep.knowledge.view;

import cn.telvobex.feep.core.base.views.PullAndLoadMoreRecyclerView;

final class RefreshListener implements PullAndLoadMoreRecyclerView.OnRefreshListener {
    private final KnowledgeListFragment fragment;

    private RefreshListener(KnowledgeListFragment fragment) {
        this.fragment = fragment;
    }

    public static PullAndLoadMoreRecyclerView.OnRefreshListener create(KnowledgeListFragment fragment) {
        return new RefreshListener(fragment);
    }

    @Override
    public void onRefresh() {
        fragment.onRefresh();
    }
}
