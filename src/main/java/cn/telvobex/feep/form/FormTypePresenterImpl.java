/*
 * Drives a paged list of form types for one view, sending the current category and search key to
 * FormTypeRepository and pushing the items, plus the refresh and load-more state, back to the
 * view. While a category is shown, its PageInfo in pageInfoCache is the same object as the
 * pageInfo field. Page and total changes therefore reach the cache too.
 */
package cn.telvobex.feep.form;

import android.text.TextUtils;

import cn.telvobex.android.protocol.model.FormTypeItem;
import cn.telvobex.feep.commonality.bean.PageInfo;
import cn.telvobex.feep.core.base.component.ListContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FormTypePresenterImpl implements FormTypeContract.FormTypePresenter {

    private final int pageSize = 10;
    private FormTypeContract.FormTypeView view;

    private FormTypeRepository repository;
    private String formListId;
    private String searchKey;

    private PageInfo pageInfo;
    private Map<String, PageInfo> pageInfoCache;

    FormTypePresenterImpl(FormTypeContract.FormTypeView view) {
        this.view = view;
        this.repository = new FormTypeRepository();
        this.pageInfoCache = new HashMap<>();
        pageInfo = new PageInfo();
    }

    @Override
    public void loadFirstPage() {
        refresh();
        // Registers the current PageInfo as the root entry, which selectCategory restores when it
        // is given an empty id.
        pageInfoCache.put(FormTypeRepository.ROOT, pageInfo);
        view.setRefreshing(true);
    }

    @Override
    public void refresh() {
        // The assignment inside the call resets mNowPage to 1 before the request, so every refresh
        // starts from the first page.
        repository.requestFormTypes(pageInfo.mNowPage = 1, pageSize, searchKey, formListId, new ListContract.PageCallback<FormTypeItem>() {
            @Override
            public void onPageLoaded(List<FormTypeItem> items, int total) {
                view.setRefreshing(false);
                view.setItems(items);
                pageInfo.mTotalNum = total;
                view.setLoadingMore(hasMore());
                view.updateEmptyView();
            }

            @Override
            public void onLoadStart() {
                // On failure this stops the spinner and updates the empty view; the items already
                // shown stay as they were.
                view.setRefreshing(false);
                view.updateEmptyView();
            }
        });
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request; on failure, onLoadStart decrements it again, so
        // the next loadMore asks for the same page.
        ++pageInfo.mNowPage;
        repository.requestFormTypes(pageInfo.mNowPage, pageSize, searchKey, formListId, new ListContract.PageCallback<FormTypeItem>() {
            @Override
            public void onPageLoaded(List<FormTypeItem> items, int total) {
                view.appendItems(items);
                pageInfo.mTotalNum = total;
            }

            @Override
            public void onLoadStart() {
                view.completeLoad();
                --pageInfo.mNowPage;
            }
        });
    }

    public void search(String key, String formListId) {
        this.searchKey = key;
        this.formListId = formListId;
        refresh();
    }

    public void selectCategory(String categoryId) {
        formListId = categoryId;
        if (TextUtils.isEmpty(categoryId)) {
            List<FormTypeItem> items = repository.getCachedItems(categoryId);
            view.setItems(items);
            pageInfo = pageInfoCache.get(FormTypeRepository.ROOT);
        } else if (pageInfoCache.containsKey(categoryId)) {
            List<FormTypeItem> items = repository.getCachedItems(categoryId);
            view.setItems(items);
            pageInfo = pageInfoCache.get(categoryId);
        } else {
            // On the first visit to this category, a fresh PageInfo is cached and page 1 is
            // requested with the current search key.
            pageInfo = new PageInfo();
            pageInfoCache.put(categoryId, pageInfo);
            view.setRefreshing(true);
            refresh();
        }
    }

    public void goBack() {
        // Inside a category, back resets the root PageInfo and clears both the search key and the
        // category, so the next back finishes the view.
        if (TextUtils.isEmpty(formListId))
            view.finish();
        else {
            pageInfo = new PageInfo();
            pageInfoCache.put(FormTypeRepository.ROOT, pageInfo);
            search(null, null);
        }
    }

    @Override
    public boolean hasMore() {
        // With ten items per page and 25 in total, page 2 gives 25 > 20, so there are more; page 3
        // gives 25 > 30, so there are none.
        return (pageInfo.mTotalNum > pageInfo.mNowPage * pageSize);
    }
}
