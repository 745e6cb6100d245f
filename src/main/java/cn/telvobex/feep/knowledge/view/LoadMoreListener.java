/*
 * Load-more listener for the pull-and-load list; it holds the fragment and asks it to load the
 * next items, which the presenter then appends.
 */
package cn.telvobex.feep.knowledge.view;

import cn.telvobex.feep.core.base.views.PullAndLoadMoreRecyclerView;

final class LoadMoreListener implements PullAndLoadMoreRecyclerView.OnLoadMoreListener {
    private final KnowledgeListFragment fragment;

    private LoadMoreListener(KnowledgeListFragment fragment) {
        this.fragment = fragment;
    }

    public static PullAndLoadMoreRecyclerView.OnLoadMoreListener create(KnowledgeListFragment fragment) {
        return new LoadMoreListener(fragment);
    }

    @Override
    public void onLoadMore() {
        fragment.onLoadMore();
    }
}
