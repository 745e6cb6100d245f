/*
 * Abstract list screen for one news or bulletin menu. A subclass supplies the MenuInfo that gives
 * the list type, title and id. The activity creates a presenter, starts a refresh and renders
 * pages the presenter reports through the view contract. A first page replaces the adapter's items
 * and later pages are appended. A loading footer is shown while more pages exist. The loadingMore
 * flag keeps load-more from firing a second page request while one is pending, and the refresh
 * spinner is turned off one second after each result or error.
 */
package cn.telvobex.feep.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.MessageSearchActivity;
import cn.telvobex.feep.commonality.bean.FEListItem;
import cn.telvobex.feep.commonality.bean.MenuInfo;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.base.views.LoadMoreRecyclerView;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.particular.ParticularActivity;
import cn.telvobex.feep.particular.ParticularIntentBuilder;

import java.util.List;

public abstract class NewsBulletinActivity extends BaseActivity implements NewsBulletinContract.NewsBulletinView {

    /**
     * Bound to the main looper so the delayed stop-refresh tasks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private NewsBulletinPresenter presenter;
    private NewsAdapter adapter;

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;

    /**
     * True from the moment a next-page request is sent until its data or error arrives.
     */
    private boolean loadingMore;

    public abstract MenuInfo getMenuInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new NewsBulletinPresenter(this, getMenuInfo().getListType());
        setContentView(R.layout.activity_news_bulletin);

        // refresh calls onRefreshStart, which uses refreshLayout, so the views must already be
        // bound by this point.
        presenter.refresh();
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(getMenuInfo().getName());
    }

    @Override
    public void bindView() {
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    public void bindData() {
        refreshLayout.setColorSchemeResources(R.color.login_btn_defulit);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter = new NewsAdapter());

        adapter.setEmptyView(findViewById(R.id.ivErrorView));
    }

    @Override
    public void bindListener() {
        findViewById(R.id.layoutSearch).setOnClickListener(SearchClickListener.create(this));
        recyclerView.setOnLoadMoreListener(LoadMoreListener.create(this));
        refreshLayout.setOnRefreshListener(RefreshListener.create(presenter));
        adapter.setOnItemClickListener(ItemOpenListener.create(this));
    }

    void onSearchClick(View view) {
        Intent intent = new Intent(this, MessageSearchActivity.class);
        intent.putExtra("request_type", getMenuInfo().getListType().getValue());
        intent.putExtra("request_NAME", getMenuInfo().getName());
        startActivity(intent);
    }

    void loadMore() {
        // Example: at page 2 with 25 results in total, 20 is less than 25, so page 3 is requested.
        // At page 3, 30 is not less than 25, so the footer is removed instead.
        if (loadingMore || !presenter.hasMorePages()) {
            adapter.removeFooter();
        } else {
            loadingMore = true;
            presenter.loadPage(presenter.getPage() + 1);
        }
    }

    @Override
    public void onRefreshStart() {
        refreshLayout.post(ShowRefreshRunnable.create(this));
    }

    void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onDataLoaded(List<FEListItem> values, boolean hasMore) {
        loadingMore = false;
        // The spinner is hidden after a fixed one-second delay, not at once.
        handler.postDelayed(StopRefreshRunnable.create(this), 1000);
        // The presenter sets its page before this call, so page 1 means a refresh that replaces
        // the list.
        if (presenter.getPage() == 1) {
            adapter.setItems(values);
        } else {
            adapter.appendItems(values);
        }
        if (hasMore) {
            // The footer shows a loading row that the recycler view's load-more event follows.
            // Once no pages remain it is removed.
            adapter.setFooterLayoutId(R.layout.core_refresh_bottom_loading);
        } else {
            adapter.removeFooter();
        }
    }

    void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadError(NetworkResult networkResult) {
        loadingMore = false;
        // On failure the current list stays as it was. Only the pending flag and the spinner are
        // reset.
        handler.postDelayed(StopRefreshOnErrorRunnable.create(this), 1000);
    }

    void hideRefreshingOnError() {
        refreshLayout.setRefreshing(false);
    }

    void openItem(FEListItem item) {
        // menu id 5 opens the detail in mode 1, every other menu in mode 2
        new ParticularIntentBuilder.Builder(this)
                .setTargetClass(ParticularActivity.class)
                .setParticularType(getMenuInfo().getId() == 5 ? 1 : 2)
                .setBusinessId(item.getId())
                .setListData(item)
                .setListRequestType(getMenuInfo().getListType())
                .build()
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the network manager to cancel requests registered under the presenter.
        presenter.release();
    }

}
