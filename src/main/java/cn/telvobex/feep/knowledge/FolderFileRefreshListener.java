package cn.telvobex.feep.knowledge;

import cn.telvobex.feep.core.base.views.PullAndLoadMoreRecyclerView;

/**
 * Pull-to-refresh callback.
 */
final class FolderFileRefreshListener implements PullAndLoadMoreRecyclerView.OnRefreshListener {

    private final FolderFileListActivity activity;

    private FolderFileRefreshListener(FolderFileListActivity activity) {
        this.activity = activity;
    }

    public static PullAndLoadMoreRecyclerView.OnRefreshListener create(FolderFileListActivity activity) {
        return new FolderFileRefreshListener(activity);
    }

    /**
     * A pull gesture calls the activity's loadMore, so everything a refresh does is decided entirely
     * by that method.
     */
    @Override
    public void onRefresh() {
        activity.loadMore();
    }
}
