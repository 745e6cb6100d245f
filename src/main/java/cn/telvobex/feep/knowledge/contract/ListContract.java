package cn.telvobex.feep.knowledge.contract;

import java.util.List;

/**
 * A paged list screen: the first page replaces the list, later pages are appended.
 */
public interface ListContract {
    interface ListView<T> extends KnowledgeContract.BaseView {
        void setListRefreshing(boolean refreshing);

        void showFiles(List<T> files);

        void appendFiles(List<T> files);

        void setLoadMoreVisible(boolean visible);

        /** Loading the next page failed or there is no more. */
        void onLoadComplete();

        void updateEmptyView();
    }
}
