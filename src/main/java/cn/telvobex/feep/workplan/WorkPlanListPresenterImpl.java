/*
 * Drives the work plan list. loadPlans resets a per-user page record to page 1 and asks the loader
 * for it, and loadMore advances that record's page number. hasMore compares the pages loaded so
 * far against the last reported total. A sequence number drops callbacks from loads that a newer
 * loadPlans call has superseded, so switching users quickly cannot show a stale list.
 */
package cn.telvobex.feep.workplan;

import android.text.TextUtils;

import cn.telvobex.feep.core.base.component.ListContract;
import cn.telvobex.feep.workplan.bean.WorkPlanListItemBean;
import cn.telvobex.feep.workplan.bean.WorkPlanListPage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class WorkPlanListPresenterImpl implements WorkPlanListContract.Presenter{

    private final int pageSize = 10;



    private WorkPlanListLoader loader;

    /**
     * Holds one page record per user key, reused when the same user is loaded again.
     */
    private Map<String, WorkPlanListPage> pageCache;

    private ListContract.ListDisplay<WorkPlanListItemBean> listView;

    private WorkPlanListPage currentPage;

    /**
     * Increased on each loadPlans call. A callback whose captured value no longer matches is
     * ignored.
     */
    private int loadSeq;

    WorkPlanListPresenterImpl(ListContract.ListDisplay<WorkPlanListItemBean> listView) {
        this.listView = listView;
        loader = new WorkPlanListLoader();
        pageCache = new HashMap<>();
    }

    @Override
    public void loadFirstPage() {
        listView.setRefreshing(true);
        // Starts with the unfiltered list and a network fetch.
        loadPlans("",true);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadPlans(String userId, boolean isRefresh) {
        listView.setRefreshing(true);

        String pageKey = TextUtils.isEmpty(userId) ? "Default" : userId;
        if(!pageCache.containsKey(pageKey)){
            currentPage = new WorkPlanListPage();
            currentPage.userId = userId;
            pageCache.put(pageKey, currentPage);
        }else {
            currentPage = pageCache.get(pageKey);
        }
        // A fresh load always restarts at page 1, even for a reused record.
        currentPage.pageNo = 1;
        final int seq = ++loadSeq;
        loader.fetchPlans(userId,1 ,pageSize, isRefresh, new ListContract.PageCallback<WorkPlanListItemBean>() {
            @Override
            public void onPageLoaded(List<WorkPlanListItemBean> data, int totalNumber) {
                // Only the newest loadPlans call may update the view.
                if (seq != loadSeq) {
                    return;
                }
                listView.setRefreshing(false);
                listView.setItems(data);
                currentPage.totalNums = totalNumber;
                listView.setLoadingMore(hasMore());
            }

            @Override
            public void onLoadStart() {
                if (seq != loadSeq) {
                    return;
                }
                listView.setRefreshing(false);
                listView.updateEmptyView();
            }
        });
    }

    @Override
    public void loadMore() {
        // currentPage is null until loadPlans has run. pageNo advances before the request and
        // steps back if the request fails.
        final WorkPlanListPage page = currentPage;
        final int requestedNo = ++currentPage.pageNo;
        loader.fetchPlans(currentPage.userId, requestedNo, pageSize, false, new ListContract.PageCallback<WorkPlanListItemBean>() {
            @Override
            public void onPageLoaded(List<WorkPlanListItemBean> data, int totalNumber) {
                currentPage.totalNums = totalNumber;
                listView.appendItems(data);
            }

            @Override
            public void onLoadStart() {
                // Rolls back only if no later loadMore has moved pageNo past this request.
                if (page.pageNo == requestedNo) {
                    page.pageNo--;
                }
                listView.completeLoad();
            }
        });
    }

    /**
     * With pageSize 10, a total of 25 gives true at page 2 (25 > 20) and false at page 3 (25 <=
     * 30). A cached total of -1 always gives false.
     */
    @Override
    public boolean hasMore() {
        return !(currentPage.totalNums <= currentPage.pageNo * pageSize);
    }
}
