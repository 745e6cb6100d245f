/*
 * Passes a load-more request from a LoadMoreRecyclerView to ContactSearchActivity.loadMore. The
 * listener keeps no state of its own and is made only through create.
 */
package cn.telvobex.feep.addressbook;

import cn.telvobex.feep.core.base.views.LoadMoreRecyclerView;

final class LoadMoreFactory implements LoadMoreRecyclerView.OnLoadMoreListener {

    private final ContactSearchActivity activity;

    private LoadMoreFactory(ContactSearchActivity activity) {
        this.activity = activity;
    }

    public static LoadMoreRecyclerView.OnLoadMoreListener create(ContactSearchActivity activity) {
        return new LoadMoreFactory(activity);
    }

    @Override
    public void onLoadMore() {

        activity.loadMore();
    }
}
