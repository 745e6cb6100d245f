/*
 * Shows a paged, pull-to-refresh list for the list type in a MenuInfo. Pages are fetched with a
 * reused ListRequest through NetworkManager and shown by ApprovalListAdapter. onResume and
 * pull-to-refresh both load page 1 and replace the adapter's items, while reaching the end of the
 * list loads the next page and appends it. pageIndex, totalPages and loading are shared between
 * these triggers and the network callback: loading blocks overlapping next-page requests, and
 * onResult steps pageIndex back. Tapping an item opens ParticularActivity with the item's id and
 * list type. menuInfo must be set before the first load, because loadPage and openItem read it.
 */
package cn.telvobex.feep.commonality.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.telvobex.android.protocol.entity.ListRequest;
import cn.telvobex.android.protocol.entity.ListResponse;
import cn.telvobex.android.protocol.model.ListDataItem;
import cn.telvobex.android.protocol.model.ListTable;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.adapter.ApprovalListAdapter;
import cn.telvobex.feep.commonality.bean.FEListItem;
import cn.telvobex.feep.commonality.bean.MenuInfo;
import cn.telvobex.feep.core.base.views.LoadMoreRecyclerView;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.particular.ParticularActivity;
import cn.telvobex.feep.particular.ParticularIntentBuilder;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends Fragment {

    private LoadMoreRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ApprovalListAdapter listAdapter;
    private MenuInfo menuInfo;
    private ListRequest request;

    private int pageIndex;
    private int totalPages;
    private boolean loading;

    /**
     * Rejects a missing MenuInfo or list type up front, because loadPage builds its request from
     * that list type.
     */
    public static ListFragment newInstance(MenuInfo menuInfo) {
        if (menuInfo == null || menuInfo.getListType() == null) {
            throw new NullPointerException("The MenuInfo can not be null.");
        }
        ListFragment fragment = new ListFragment();
        fragment.setMenuInfo(menuInfo);
        return fragment;
    }

    public void setMenuInfo(MenuInfo menuInfo) {
        this.menuInfo = menuInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approval_collaboration, container, false);
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        setupViews();
        bindListeners();

        return view;
    }

    private void setupViews() {
        refreshLayout.setColorSchemeResources(R.color.defaultColorAccent);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listAdapter = new ApprovalListAdapter());
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(() -> {
            reload();
        });

        recyclerView.setOnLoadMoreListener(() -> {
            loadNextPage();
        });

        listAdapter.setItemClickListener(item -> {
            openItem(item);
        });
    }

    /**
     * Does not check or set loading, so a refresh can run while a next-page request is still
     * pending.
     */
    void reload() {
        pageIndex = 1;
        loadPage(pageIndex, true);
    }

    void loadNextPage() {
        // totalPages holds the response's totalNums. A next page is requested only when no load is
        // pending and the adapter holds fewer items than that. pageIndex is pre-incremented, so
        // after page 1 this asks for page 2. Once the adapter has reached the total, the loading
        // footer is removed. While a load is pending with more to fetch, nothing happens.
        if (!loading && listAdapter.hasFewerItemsThan(totalPages)) {
            loading = true;
            loadPage(++pageIndex, false);
        } else if (!listAdapter.hasFewerItemsThan(totalPages)) {
            listAdapter.removeFooter();
        }
    }

    void openItem(FEListItem item) {
        new ParticularIntentBuilder.Builder(getActivity())
                .setParticularType(4)
                .setTargetClass(ParticularActivity.class)
                .setBusinessId(item.getId())
                .setListRequestType(menuInfo.getListType())
                .build().start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在布局完成后再显示刷新进度
        refreshLayout.post(() -> {
            showRefreshing();
        });
        // Every resume reloads from page 1, replacing whatever was shown before.
        pageIndex = 1;
        loadPage(pageIndex, true);
    }

    void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void loadPage(int pageIndex, boolean refresh) {
        // Built once and reused. Later calls change only the page, with an empty search key and 20
        // rows per page.
        if (request == null) {
            request = new ListRequest();
            request.setSearchKey("");
            request.setPerPageNums("20");
            request.setRequestType(menuInfo.getListType());
        }
        request.setPage("" + pageIndex);
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<ListResponse>(getActivity()) {
            @Override
            public void onSuccess(ListResponse response) {
                if (refresh) {
                    // Only refresh loads hide the indicator, after a delay of one second.
                    ListFragment.this.hideRefreshingDelayed();
                }
                ListFragment.this.loading = false;

                ListFragment.this.totalPages = CommonUtils.toInt(response.getTotalNums());
                List<FEListItem> items = ListFragment.this.parseTable(response.getTable());

                if (refresh) {
                    // A refresh replaces the adapter's items and a next-page load appends to them.
                    // parseTable returns null for a missing or empty table, and that null is
                    // passed on as it is.
                    ListFragment.this.listAdapter.setItems(items);
                } else {
                    ListFragment.this.listAdapter.addItems(items);
                }
                // The loading footer is set only while the adapter still holds fewer items than
                // totalNums.
                if (ListFragment.this.listAdapter.hasFewerItemsThan(ListFragment.this.totalPages)) {
                    ListFragment.this.listAdapter.setFooterLayoutId(R.layout.core_refresh_bottom_loading);
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                ListFragment.this.loading = false;
                ListFragment.this.refreshLayout.setRefreshing(false);
                // Rolling back only above 1 keeps pageIndex at least 1, so the next loadNextPage
                // asks for the same page again.
                if (ListFragment.this.pageIndex > 1) {
                    ListFragment.this.pageIndex--;
                }
            }
        });
    }

    private void hideRefreshingDelayed() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 1000 ms after a successful refresh.
                refreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Turns each table row into one FEListItem by matching cell names "id", "title", "sendTime"
     * and "sendUser"; other names are ignored, and for a repeated name the last value wins. For
     * example, a row with cells id=7, title=T and other=x gives an item with id 7 and title T.
     * Returns null rather than an empty list when the table or its rows are missing.
     */
    private List<FEListItem> parseTable(ListTable table) {
        if (table == null) {
            return null;
        }
        List<List<ListDataItem>> listRows = table.getTableRows();
        if (CommonUtils.isCollectionEmpty(listRows)) {
            return null;
        }
        List<FEListItem> feListItems = new ArrayList<>();
        for (List<ListDataItem> items : listRows) {
            FEListItem feListItem = new FEListItem();
            for (ListDataItem item : items) {
                if ("id".equals(item.getName())) {
                    feListItem.setId(item.getValue());
                } else if ("title".equals(item.getName())) {
                    feListItem.setTitle(item.getValue());
                } else if ("sendTime".equals(item.getName())) {
                    feListItem.setSendTime(item.getValue());
                } else if ("sendUser".equals(item.getName())) {
                    feListItem.setSendUser(item.getValue());
                }
            }
            feListItems.add(feListItem);
        }
        return feListItems;
    }

    /**
     * Requires menuInfo to be set; it reads the numeric value of its list type.
     */
    public int getListTypeValue() {
        return menuInfo.getListType().getValue();
    }
}
