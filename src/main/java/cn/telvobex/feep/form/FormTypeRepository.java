/*
 * Fetches pages of form types over the network and keeps an in-memory cache of unfiltered results
 * per category, storing an empty category under ROOT. Each request is built from the page, page
 * size, search key and category. The outcome goes to a ListContract.PageCallback: onPageLoaded
 * with the items and total on success, and onLoadStart otherwise.
 */
package cn.telvobex.feep.form;

import android.text.TextUtils;

import cn.telvobex.android.protocol.entity.FormTypeResponse;
import cn.telvobex.android.protocol.entity.FromTypeListRequest;
import cn.telvobex.android.protocol.model.FormTypeItem;
import cn.telvobex.feep.core.base.component.ListContract;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FormTypeRepository {
    final static String ROOT = "root";
    /**
     * Maps a category key, or ROOT, to the items loaded so far; get returns null for a key not yet
     * loaded.
     */
    private Map<String, List<FormTypeItem>> cache = new HashMap<>();

    List<FormTypeItem> getCachedItems(String categoryId) {
        String key = TextUtils.isEmpty(categoryId) ? ROOT : categoryId;
        return cache.get(key);
    }

    void requestFormTypes(final int page, final int perPageNums, final String
            searchKey, final String formListId, final ListContract.PageCallback<FormTypeItem> callback) {
        FromTypeListRequest request = new FromTypeListRequest();
        request.setPage(String.valueOf(page));
        request.setPerPageNums(String.valueOf(perPageNums));
        request.setSearchKey(searchKey);
        request.setFormListId(formListId);
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<FormTypeResponse>(this) {
            @Override
            public void onSuccess(FormTypeResponse response) {
                // Only an error code of "0" counts as success, and any other code is reported
                // through onLoadStart.
                if (response.getErrorCode().equals("0")) {
                    // Integer.valueOf throws NumberFormatException if the total is not a decimal
                    // integer.
                    int total = Integer.valueOf(response.getTotalNums());
                    List<FormTypeItem> items = response.getFormTypeItems();
                    callback.onPageLoaded(items, total);
                    // Only unfiltered results are cached, keyed by category
                    if (TextUtils.isEmpty(searchKey)) {
                        final String key = TextUtils.isEmpty(formListId) ? ROOT : formListId;
                        // Page 1 replaces the cached list with the same list object the callback
                        // received, and later pages append to it, so page 1 for this key must be
                        // cached first.
                        if (page == 1)
                            cache.put(key, items);
                        else
                            cache.get(key).addAll(items);
                    }
                } else
                    callback.onLoadStart();
            }

            @Override
            public void onResult(NetworkResult result) {
                // This path also reports through onLoadStart, the same as the error-code branch.
                callback.onLoadStart();
            }
        });
    }
}
