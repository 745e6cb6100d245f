/*
 * Runs paged keyword searches for the person search screen: search stores the keyword and restarts
 * at page 1, loadMore asks ListPresenter for the next page, and the shared callback writes results
 * back to the list view. pageNumber, keyword and totalCount are shared between the request methods
 * and the callback, so the callback chooses between replacing and appending by whether the current
 * page is 1.
 */
package cn.telvobex.feep.commonality;

import android.content.Context;
import android.text.TextUtils;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.commonality.bean.FEListItem;
import cn.telvobex.feep.commonality.helper.ListPresenter;
import cn.telvobex.feep.core.base.component.ListContract;

import java.util.List;

class PersonSearchPresenter implements SearchContract.Presenter{

    private String keyword;
    /**
     * Keyword of the last successful first-page load; a failed refresh keeps the shown list only
     * when the keyword has not changed since then.
     */
    private String lastKeyword;
    private ListContract.ListDisplay<FEListItem> view;
    private ListPresenter model;
    private FEEnum.ListRequestType requestType;
    private int totalCount = 0;
    private int pageSize = 10;
    private int pageNumber;

    PersonSearchPresenter(ListContract.ListDisplay<FEListItem> view, Context context, FEEnum.ListRequestType type) {
        this.view = view;
        model = new ListPresenter(context);
        requestType = type;
        model.setOnListDataListener(callback);
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        refresh();
    }

    @Override
    public void loadFirstPage() {

    }

    @Override
    public void refresh() {
        pageNumber = 1;
        model.requestList(requestType, pageNumber, keyword);
    }

    @Override
    public void loadMore() {
        pageNumber++;
        model.requestList(requestType, pageNumber, keyword);
    }

    @Override
    public boolean hasMore() {
        // With pageSize 10, a totalCount of 25 gives true on page 2 (25 > 20) and false on page 3
        // (25 > 30).
        return totalCount > (pageNumber * pageSize);
    }

    private ListPresenter.ListDataListener callback = new ListPresenter.ListDataListener() {
        @Override
        public void onLoadSuccess(List<FEListItem> items, int totalCount1, FEEnum.ListRequestType listType, boolean isOnline) {
            // Any response that arrives while the keyword is empty is dropped, so a cleared search
            // leaves the list untouched.
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            totalCount = totalCount1;
            if(pageNumber == 1) {
                view.setRefreshing(false);
                view.setItems(items);
                view.setLoadingMore(hasMore());
                lastKeyword = keyword;
            } else {
                view.appendItems(items);
            }
        }

        @Override
        public void onLoadFailed(Throwable throwable, String message, boolean isOnline) {
            if(pageNumber == 1) {
                view.setRefreshing(false);
                if(!TextUtils.equals(lastKeyword, keyword)) {
                    view.setItems(null);
                    view.setLoadingMore(hasMore());
                }
            } else {
                view.completeLoad();
                // Steps back so the next loadMore requests the failed page again.
                pageNumber--;
            }
        }
    };
}
