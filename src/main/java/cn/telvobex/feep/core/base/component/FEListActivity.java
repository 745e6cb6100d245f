/*
 * Base list screen that passes pull-to-refresh and load-more gestures from its recycler view to a
 * ListPresenter, and applies the presenter's results back through the ListDisplay callbacks. The
 * list view, adapter and presenter are shared state. setAdapter needs bindView to have found the
 * list view first. The presenter must be set before any refresh, load-more or first-page request.
 * Appending items and ending a refresh are posted 500 ms later on a handler created in bindData,
 * and onDestroy drops every pending post.
 */
package cn.telvobex.feep.core.base.component;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feep.core.R;
import cn.telvobex.feep.core.base.component.ListContract.ListDisplay;
import cn.telvobex.feep.core.base.component.ListContract.ListPresenter;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.base.views.PullAndLoadMoreRecyclerView;
import cn.telvobex.feep.core.base.views.adapter.ListRecyclerAdapter;

import java.util.List;

public abstract class FEListActivity<T> extends BaseActivity implements ListDisplay<T>{

	protected Handler handler;
	protected View emptyView;
	protected RelativeLayout searchBar;
	protected TextView searchText;
	protected PullAndLoadMoreRecyclerView listView;
	
	private ListPresenter presenter;
	private ListRecyclerAdapter<T> adapter;
	
	protected FEToolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_activity_fe_list);
	}
	
	@Override
	protected void toolBar(FEToolbar toolbar) {
		this.toolbar = toolbar;
	}
	
	@Override
	public void bindView() {
		searchBar = (RelativeLayout) findViewById(R.id.fe_list_searchBar);
		searchText = (TextView) findViewById(R.id.search_et);
		listView = (PullAndLoadMoreRecyclerView) findViewById(R.id.fe_list_listview);
		emptyView = findViewById(R.id.fe_list_empty);
		searchText.setHint("搜索");
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void bindData() {
		handler = new Handler();
	}
	
	/**
	 * Posts the first-page request 500 ms later; the handler only exists after bindData, so call
	 * this after it.
	 */
	public void requestFirstPageDelayed() {
		handler.postDelayed(() -> requestFirstPage(),500);
	}
	
	void requestFirstPage(){ presenter.loadFirstPage(); }

	@Override
	public void bindListener() {
		listView.setRefreshListener(() -> refresh());
		listView.setLoadMoreListener(() -> loadMore());
	}

	public void setAdapter(ListRecyclerAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(this.adapter);
	}
	
	public void setPresenter(ListPresenter presenter) {
		this.presenter = presenter;
	}

	public void loadMore() { presenter.loadMore(); }

	public void refresh() { presenter.refresh(); }

	@Override
	public void setRefreshing(boolean isRefreshing) {
		// Starting shows the indicator at once, but stopping is posted 500 ms later. So
		// setRefreshing(false) right after setRefreshing(true) still leaves the indicator visible
		// for half a second.
		if(isRefreshing)
			listView.setRefreshing(true);
		else
			handler.postDelayed(() -> stopRefreshing(), 500);
	}
	
	void stopRefreshing() { listView.setRefreshing(false); }

	@Override
	public void setItems(List<T> items) {
		adapter.setDataList(items);
		updateEmptyView();
	}

	@Override
	public void appendItems(List<T> items) {
		handler.postDelayed(() -> appendItemsNow(items), 500);
	}
	
	/**
	 * Runs 500 ms after appendItems. It adds to the adapter, then asks the presenter whether more
	 * pages remain to enable or disable load-more before ending the footer's loading state.
	 */
	void appendItemsNow(List items) {
		adapter.addDataList(items);
		setLoadingMore(presenter.hasMore());
		listView.loadMoreComplete();
	}

	@Override
	public void completeLoad() { listView.loadComplete(); }

	@Override
	public void setLoadingMore(boolean hasMore) {
		if (hasMore) 
			listView.enableLoadMore();
		else 
			listView.disableLoadMore();
	}

	@Override
	public void updateEmptyView() {
		// The empty view is visible only when the adapter holds zero data items, for example after
		// setItems with an empty list.
		if (adapter.getDataCount() == 0)
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// A null token removes every callback and message, so delayed appends and refresh stops
		// cannot touch views after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
