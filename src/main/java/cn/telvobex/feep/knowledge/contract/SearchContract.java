/*
 * Declares keyword search over SearchFile items. The presenter searches, pages with loadMore,
 * clears results and opens a chosen file, and SearchCallback reports each result page with the
 * total count.
 */
package cn.telvobex.feep.knowledge.contract;

import android.content.Context;

import cn.telvobex.feep.knowledge.model.SearchFile;

import java.util.List;

public interface SearchContract {
    interface SearchView extends ListContract.ListView<SearchFile> {

        void showProgress(int resId, int progress);
    }

    interface SearchPresenter {

        void clearSearch();

        void search(String keyword);

        void loadMore();

        void openFile(Context context, SearchFile item);
    }

    interface SearchCallback {
        void onSearchResult(List<SearchFile> data, int totalCount);

        void onError();
    }
}
