/*
 * Fetches pages of work plans and keeps an in-memory list for each user, with an empty id stored
 * under "Default". With isFromNetwork true it sends a list request and reports the mapped page and
 * the total count. With false it returns the whole cached list for the key, or falls back to a
 * network fetch when nothing is cached.
 */
package cn.telvobex.feep.workplan;

import android.text.TextUtils;

import cn.telvobex.android.protocol.entity.ListRequest;
import cn.telvobex.android.protocol.entity.ListResponse;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.core.base.component.ListContract;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.workplan.util.WorkPlanListMapper;
import cn.telvobex.feep.workplan.bean.WorkPlanListItemBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class WorkPlanListLoader {

    /**
     * Maps a user key to every item loaded so far for that user.
     */
    private Map<String, List<WorkPlanListItemBean>> listCache;

    WorkPlanListLoader() {
        listCache = new HashMap<>();
    }

    void fetchPlans(String userId, final int page, final int pageSize, boolean isFromNetwork, final ListContract.PageCallback<WorkPlanListItemBean> callback) {
        // A null or empty userId shares the "Default" entry, while the request itself still
        // carries the original id.
        final String pageKey = TextUtils.isEmpty(userId) ? "Default" : userId;

        if (isFromNetwork) {

            ListRequest listRequest = new ListRequest();
            listRequest.setRequestType(FEEnum.ListRequestType.ListRequestTypeOthersWorkPlan);
            listRequest.setPage(String.valueOf(page));
            listRequest.setPerPageNums(String.valueOf(pageSize));

            listRequest.setId(userId);

            NetworkManager.getInstance().sendRequest(listRequest, new ContentCallback<ListResponse>() {
                @Override
                public void onSuccess(ListResponse response) {
                    // A non-"0" error code skips parsing and the cache and signals failure through
                    // onLoadStart.
                    if (!TextUtils.equals(response.getErrorCode(), "0")) {
                        callback.onLoadStart();
                        return;
                    }

                    int totalNum = Integer.parseInt(response.getTotalNums());
                    List<WorkPlanListItemBean> data = WorkPlanListMapper.toItemList(response);

                    // Page 0 replaces the cached list. Later pages are appended only when a list
                    // for this key already exists.
                    if (page == 0)
                        listCache.put(pageKey, data);
                    else if (listCache.containsKey(pageKey))
                        listCache.get(pageKey).addAll(data);

                    callback.onPageLoaded(data, totalNum);
                }
            });
        } else {
            // Cached results report a total of -1 because no count is stored.
            if (listCache.containsKey(pageKey))
                callback.onPageLoaded(listCache.get(pageKey), -1);
            else
                fetchPlans(userId, page, pageSize, true, callback);
        }
    }
}
