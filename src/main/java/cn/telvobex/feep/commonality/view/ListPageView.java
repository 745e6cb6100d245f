/*
 * Wraps a pull-to-refresh list in a swipe-refresh layout and drives paged loading through a
 * ListPresenter. Swiping down at the top calls reload, which goes back to page 1. Pulling up from
 * the end advances page and requests the next one, through loadList or, for the location-history
 * request type, through loadLocationHistory with a month string. Results come back through
 * dataListener, which forwards them to an outside listener and merges the items into listInfo.
 * refreshViews then syncs the adapter, the pull mode and the empty or search-miss view. Every
 * request passes the current requestType, and the location-history branches compare against it, so
 * it should be set before loading.
 */
package cn.telvobex.feep.commonality.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.library.view.pulltorefreshlistview.FEPullToRefreshListView;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.android.shared.utility.FEEnum.ListRequestType;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.adapter.BaseListAdapter;
import cn.telvobex.feep.commonality.bean.FEListInfo;
import cn.telvobex.feep.commonality.bean.FEListItem;
import cn.telvobex.feep.commonality.helper.ListPresenter;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.util.DensityUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListPageView extends RelativeLayout {

    /**
     * Holds results while a search key is active. loadList swaps it into listInfo when a search
     * starts and empties it when the search ends, so this one object is reused across searches.
     */
    private final FEListInfo searchInfo = new FEListInfo();
    private final Context context;
    private View emptyView;
    private ImageView errorImage;
    private ListPresenter presenter;
    private BaseListAdapter adapter;
    private FEPullToRefreshListView listView;
    private FEEnum.ListRequestType requestType;
    /**
     * 1-based page counter. Pull-up increments it before requesting, and a failed load steps it
     * back (never below 1) so the next pull retries the same page.
     */
    private int page = 1;
    /**
     * The info currently shown. It points to cachedInfo for the normal list or to searchInfo for
     * search results, and each successful load is merged into whichever is current.
     */
    private FEListInfo listInfo = new FEListInfo();
    /**
     * True when the next success should replace the items rather than append to them. reload sets
     * it and a pull-up clears it.
     */
    private boolean isReload = true;

    //是否是搜索
    private boolean isSearch;
    private String searchKey;
    /**
     * Keeps the normal list while a search is shown, so ending the search restores those items
     * before the new request's response lands.
     */
    private FEListInfo cachedInfo = new FEListInfo();

    private SwipeRefreshLayout refreshLayout;
    private ListPresenter.ListDataListener dataResponseListener;

    /**
     * Month used for location-history requests; when reload or pull-up fills it in, it has the
     * form yyyy-MM. Null or empty means the current month.
     */
    private String locationTime;
    private String historyKey;
    /**
     * Optional; after each location-history success it receives a message whose arg1 is the total
     * count.
     */
    private Handler handler;

    public ListPageView(Context context) {
        this(context, null);
    }

    public ListPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        presenter = new ListPresenter(context);
        // Runs after the views and the presenter exist, because it registers listeners on both.
        bindListeners();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setLocationtime(String locationTime) {
        this.locationTime = locationTime;
    }

    private void initViews() {
        refreshLayout = new SwipeRefreshLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView = new FEPullToRefreshListView(getContext());
        listView.setupListStyle();
        listView.setOverScrollMode(OVER_SCROLL_NEVER);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.core_view_empty_list, null);
        emptyView.setVisibility(GONE);

        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(CENTER_HORIZONTAL);
        // The error icon is centered horizontally 105 dp below the top, while the empty view fills
        // the whole area.
        layoutParams2.topMargin = DensityUtils.dp2px(105.0F);
        errorImage = new ImageView(context);
        errorImage.setImageResource(R.drawable.error_icon);
        errorImage.setVisibility(GONE);

        // The list sits inside the swipe layout so the swipe gesture handles pull-down refresh;
        // the empty view and error icon are stacked over it and toggled by updateEmptyState.
        refreshLayout.addView(listView, layoutParams);
        addView(refreshLayout, layoutParams);
        addView(emptyView, layoutParams);
        addView(errorImage, layoutParams2);
    }

    private void bindListeners() {
        listView.setOnRefreshListener(refreshListener);
        listView.setOnScrollListener(scrollListener);

        presenter.setOnListDataListener(dataListener);

        refreshLayout.setColorSchemeResources(R.color.login_btn_defulit);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ListPageView.this.reload();
            }
        });
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Swipe-to-refresh is enabled only while the first item is visible, so a downward drag
            // in the middle of the list scrolls it instead of reloading. The bottom and middle
            // branches both disable it.
            if (firstVisibleItem == 0) {
                //到达顶端时
                refreshLayout.setEnabled(true);
            } else if (visibleItemCount + firstVisibleItem == totalItemCount) {
                //到达底端时
                refreshLayout.setEnabled(false);
            } else {
                //中间时
                refreshLayout.setEnabled(false);
            }
        }
    };


    private final OnRefreshListener2<ListView> refreshListener = new OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Marks this load as an append, then advances to the next page; the failure callback
            // undoes the increment.
            isReload = false;
            page++;
            if (requestType == ListRequestType.ListRequestTypeLocationHistory) {
                // With no month chosen, the current month formatted as yyyy-MM is used and kept in
                // locationTime for later pages.
                if (locationTime == null || "".equals(locationTime)) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                    Date date = new Date(System.currentTimeMillis());
                    locationTime = simpleDateFormat.format(date);
                }
                loadLocationHistory(locationTime, page, historyKey);
            } else {
                loadList(page, searchKey);
            }
        }

    };

    private final ListPresenter.ListDataListener dataListener = new ListPresenter.ListDataListener() {
        @Override
        public void onLoadFailed(Throwable throwable, String message, boolean isFirstLoad) {
            refreshLayout.setRefreshing(false);

            // Views are refreshed on failure too, so the loading dialog and the list's refresh
            // indicator are cleared.
            refreshViews();
            // Example: a failed load of page 3 sets page back to 2, so the next pull-up asks for
            // page 3 again; page 1 is left as is.
            if (page > 1)
                page --;
            if (dataResponseListener != null) {
                dataResponseListener.onLoadFailed(throwable, message, isFirstLoad);
            }
        }

        @Override
        public void onLoadSuccess(List<FEListItem> feListItems, int totalNums, ListRequestType requestType, boolean isFirstLoad) {
            // The outside listener gets the raw items before any date headers are inserted.
            if (dataResponseListener != null) {
                dataResponseListener.onLoadSuccess(feListItems, totalNums, requestType, isFirstLoad);
            }
            refreshLayout.setRefreshing(false);

            listInfo.setRequestType(requestType);
            listInfo.setTotalNums(totalNums);
            if(requestType == ListRequestType.ListRequestTypeLocationHistory) {
                // For location history, the total count is posted to the optional handler, and
                // date header rows are inserted before the items are merged.
                Message msg = new Message();
                msg.arg1 = totalNums;
                if(handler!=null)
                    handler.sendMessage(msg);
                listView.setClickable(false);
                if(feListItems.size() != 0) {
                    feListItems = insertDateHeaders(feListItems);
                    listView.setupListStyle();
                }
            }
            // A reload or page 1 replaces the current items; any later page is appended after
            // them.
            if (isReload || page == 1)
                listInfo.clearListDatas();
            listInfo.addAllListItem(feListItems);
            refreshViews();
        }
    };


    /**
     * Only page 1 resets the counter; other page numbers are sent as given and this.page keeps its
     * value.
     */
    public void loadList(int page, String searchKey) {
        this.searchKey = searchKey;
        if (page == 1) this.page = page;
        boolean lastState = isSearch;
        isSearch = TextUtils.isEmpty(searchKey) ? false : true;
        // A non-empty key swaps listInfo to searchInfo and saves the normal list in cachedInfo; an
        // empty or null key restores cachedInfo and empties searchInfo. The swap happens only on
        // the change from no search to search, so a second search page does not overwrite
        // cachedInfo with searchInfo.
        if (!lastState && isSearch) {
            cachedInfo = listInfo;
            listInfo = searchInfo;
        } else if (!isSearch) {
            listInfo = cachedInfo;
            searchInfo.clearListDatas();
        }

        Logger.error("listpage","--->>>isSearch:"+isSearch+"--searchKey:"+searchKey);
        presenter.requestList(requestType, page, searchKey);
    }

    /**
     * Requests one page of location history for the given month; as in loadList, only page 1
     * resets the counter.
     */
    public void loadLocationHistory(String locationTime, int pageNo, String historyKey) {
        this.historyKey = historyKey;
        if (pageNo == 1) this.page = pageNo;
        presenter.requestLocationHistory(requestType, locationTime, pageNo, historyKey);
    }

    /**
     * Called by the swipe gesture: restarts at page 1 in replace mode and repeats the current
     * request type with the last search key or history key.
     */
    private void reload() {
        page = 1;
        isReload = true;
        if (requestType == ListRequestType.ListRequestTypeLocationHistory) {
            if (locationTime == null || "".equals(locationTime)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                Date date = new Date(System.currentTimeMillis());
                locationTime = simpleDateFormat.format(date);
            }
            loadLocationHistory(locationTime, page, historyKey);
        } else {
            loadList(page, searchKey);
        }
    }


    /**
     * 为list添加时间头部的实系
     */
    private List<FEListItem> insertDateHeaders(List<FEListItem> feListItems) {
        // Headers are inserted into a copy, so indexes into feListItems stay fixed while positions
        // shift in the copy.
        ArrayList<FEListItem> listItems = new ArrayList<>();
        listItems.addAll(feListItems);

        // A header for the first item's date always goes at index 0; the caller passes only
        // non-empty lists, since get(0) needs at least one item.
        FEListItem item = new FEListItem();
        item.setOneDay();
        item.setDate(feListItems.get(0).getDate());
        item.setWhatDay(feListItems.get(0).getWhatDay());
        listItems.add(0, item);

        List<Integer> dateNumList = new ArrayList<>();

        //记录日期改变的位(下一位)置
        for (int i = 0; i < feListItems.size(); i++) {
            if (i == feListItems.size() - 1)
                continue;
            if (!feListItems.get(i).getDate().equals(feListItems.get(i + 1).getDate()))
                dateNumList.add(i + 1);
        }
        // Each header goes at its original index plus the number of headers already placed,
        // counting the leading one. Example: dates A,A,B,C give change indexes 2 and 3; the copy
        // [hA,A,A,B,C] gets hB at 2+1=3 and then hC at 3+2=5, giving [hA,A,A,hB,B,hC,C]. Unlike
        // the leading header, these headers also copy the item's guid.
        for (int i = 1; i <= dateNumList.size(); i++) {
            FEListItem dateItem = new FEListItem();
            dateItem.setOneDay();
            dateItem.setDate(feListItems.get(dateNumList.get(i - 1)).getDate());
            dateItem.setWhatDay(feListItems.get(dateNumList.get(i - 1)).getWhatDay());
            dateItem.setGuid(feListItems.get(dateNumList.get(i - 1)).getGuid());
            listItems.add(dateNumList.get(i - 1) + i, dateItem);
        }
        return listItems;
    }


    private void refreshViews() {
        // Closes any loading dialog, pushes the current listInfo to the adapter and ends the pull
        // indicator before the mode and empty state are recomputed.
        if (LoadingDialog.isShowing()) LoadingDialog.dismiss();
        if (adapter != null) adapter.setData(listInfo);

        listView.onRefreshComplete();

        updatePullMode();
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (listInfo.getListItems() != null && listInfo.getListItems().size() != 0) {
            listView.setVisibility(VISIBLE);
            errorImage.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            return;
        }
        listView.setVisibility(GONE);
        // An empty search result shows the error icon; an empty normal list shows the empty view.
        if (isSearch) errorImage.setVisibility(VISIBLE);
        else emptyView.setVisibility(VISIBLE);

    }

    private void updatePullMode() {
        // Pull-from-end stays on only while fewer items are held than the reported total. Example:
        // 20 of 25 allows another page, and 25 of 25 disables it during a search. Outside a search
        // this method only switches the mode on, never off.
        if (isSearch) {
            if (listInfo.getTotalNums() > listInfo.getListItems().size())
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            else listView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else if (listInfo.getListItems() != null && listInfo.getListItems().size() != 0) {
            if (listInfo.getTotalNums() > listInfo.getListItems().size()) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }
    }

    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public BaseListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The location-history value makes pull-up and reload call loadLocationHistory and turns on
     * date headers.
     */
    public void setRequstType(FEEnum.ListRequestType requestType) {
        this.requestType = requestType;
    }

    public FEEnum.ListRequestType getRequestType() {
        return requestType;
    }

    public void setOnItemClickListener(FEPullToRefreshListView.OnListItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Receives each result that dataListener gets: on success before the items are merged, on
     * failure after the views are refreshed.
     */
    public void setOnListDataResponseListener(ListPresenter.ListDataListener listener) {
        dataResponseListener = listener;
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

}
