/*
 * Pull-to-refresh container that creates its own LoadMoreRecyclerView as its only child and
 * exposes refresh and load-more through its own listener interfaces. Refresh comes from the
 * SwipeRefreshLayout gesture; load-more comes from the inner list's scroll check. After each page
 * the caller must call loadMoreComplete, or loadComplete when nothing is left. These are the only
 * methods here that clear the inner list's loading flag, and enableLoadMore re-arms paging after
 * loadComplete.
 */
package cn.telvobex.feep.core.base.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 下拉刷新, 滑到底部加载更多的列表
 */
public class PullAndLoadMoreRecyclerView extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final LoadMoreRecyclerView recyclerView;

    public PullAndLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new LoadMoreRecyclerView(context);
        // Added in the constructor so the list exists before any method below forwards to it.
        // SwipeRefreshLayout works with a single child.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Each call replaces the previous refresh listener. The wrapper calls the given listener only
     * when a refresh starts.
     */
    public void setRefreshListener(final OnRefreshListener listener) {
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setLoadMoreListener(final OnLoadMoreListener listener) {
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listener.onLoadMore();
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /** 选择模式等不允许下拉刷新时关闭 */
    public void setCanRefresh(boolean canRefresh) {
        // Disabling the layout turns off the pull gesture only. Load-more on the inner list keeps
        // its own flag.
        setEnabled(canRefresh);
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    public void enableLoadMore() {
        recyclerView.loadMoreEnabled = true;
    }

    public void disableLoadMore() {
        recyclerView.loadMoreEnabled = false;
    }

    /** 一页加载完成, 可继续加载 */
    public void loadMoreComplete() {
        recyclerView.loading = false;
    }

    /** 全部加载完成 */
    public void loadComplete() {
        // Clears loading as well, so that a later enableLoadMore can trigger again without a
        // separate loadMoreComplete.
        recyclerView.loading = false;
        recyclerView.loadMoreEnabled = false;
    }
}
