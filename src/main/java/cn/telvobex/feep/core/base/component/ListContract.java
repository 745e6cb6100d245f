/*
 * Groups the paged-list contracts: a display that receives items and refresh or load-more state, a
 * presenter that loads first, refreshed and further pages and reports whether more remain, and a
 * page-loaded callback.
 */
package cn.telvobex.feep.core.base.component;

import java.util.List;

public class ListContract {

    public interface ListDisplay<T> {
        void setItems(List<T> items);
        
        void setRefreshing(boolean isRefreshing);

        void appendItems(List<T> items);

        void setLoadingMore(boolean hasMore);

        void completeLoad();

        void updateEmptyView();
    }

    public interface PageCallback<T> {
        void onPageLoaded(List<T> items, int offset);
        
        void onLoadStart();
    }

    public interface ListPresenter {
        void loadFirstPage();

        void refresh();

        void loadMore();

        boolean hasMore();
    }
}
