/*
 * RecyclerView that installs a vertical LinearLayoutManager and fires a load-more callback when
 * the user scrolls down to the last adapter item. The package-private loading and loadMoreEnabled
 * flags are the state it shares with its container. A trigger sets loading, and the container
 * clears it when the page arrives, so reaching the end fires only once per page.
 */
package cn.telvobex.feep.core.base.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 滑到最后一项时加载更多
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    /**
     * Package-private so that PullAndLoadMoreRecyclerView can switch paging on and off directly.
     */
    boolean loadMoreEnabled = true;
    /**
     * Set on each trigger. Blocks further callbacks until it is cleared from outside.
     */
    boolean loading;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager manager = getLayoutManager();
        // dy > 0 limits triggers to downward scrolls. Example: with 20 items, the callback fires
        // once the last visible position reaches 19 (count - 1).
        if (dy > 0 && loadMoreEnabled && !loading && loadMoreListener != null
                && manager instanceof LinearLayoutManager && getAdapter() != null
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            // The flag is set before the callback so that a listener which finishes synchronously
            // and clears it inside onLoadMore is not overwritten.
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
