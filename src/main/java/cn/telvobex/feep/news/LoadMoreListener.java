/*
 * Relays the recycler view's load-more event to the activity's loadMore. That method either
 * requests the next page or removes the loading footer when nothing more can be fetched.
 */
package cn.telvobex.feep.news;

import cn.telvobex.feep.core.base.views.LoadMoreRecyclerView;

final class LoadMoreListener implements LoadMoreRecyclerView.OnLoadMoreListener {

    private final NewsBulletinActivity activity;

    private LoadMoreListener(NewsBulletinActivity activity) {
        this.activity = activity;
    }

    public static LoadMoreRecyclerView.OnLoadMoreListener create(NewsBulletinActivity activity) {
        return new LoadMoreListener(activity);
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }
}
