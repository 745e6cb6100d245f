/*
 * Connects the list's load-more callback to the activity: when the view fires onLoadMore, the
 * activity's refreshAfterChange runs.
 */
package cn.telvobex.feep.knowledge;

import cn.telvobex.feep.core.base.views.PullAndLoadMoreRecyclerView;

final class FolderFileLoadMoreListener implements PullAndLoadMoreRecyclerView.OnLoadMoreListener {

    private final FolderFileListActivity activity;

    private FolderFileLoadMoreListener(FolderFileListActivity activity) {
        this.activity = activity;
    }

    public static PullAndLoadMoreRecyclerView.OnLoadMoreListener create(FolderFileListActivity activity) {
        return new FolderFileLoadMoreListener(activity);
    }

    @Override
    public void onLoadMore() {
        // Any paging or loading state lives in the activity, since this listener holds none.
        activity.refreshAfterChange();
    }
}
