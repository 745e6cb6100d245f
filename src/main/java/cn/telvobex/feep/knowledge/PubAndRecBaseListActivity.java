/*
 * Shared base screen for a paged file list driven by a PubAndRecPresenter. Pull-to-refresh calls
 * loadFirstPage and pull-up calls loadNextPage, and the presenter answers through the view methods
 * here: showFiles replaces items, appendFiles adds them, and setListRefreshing and onLoadComplete
 * end the spinners. Subclasses must call setAdapter and setPresenter before any gesture or
 * presenter callback, because adapter and presenter are only set there. The Handler is made in
 * bindData and is used for the delayed stop of the refresh spinner.
 */
package cn.telvobex.feep.knowledge;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.base.views.PullAndLoadMoreRecyclerView;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.knowledge.adapter.SelectableListAdapter;
import cn.telvobex.feep.knowledge.contract.PubAndRecContract;
import cn.telvobex.feep.knowledge.presenter.PublishedFilePresenter;

import java.util.List;

/**
 * 发布或接收文件列表的基类
 */
public class PubAndRecBaseListActivity<T> extends BaseActivity implements PubAndRecContract.PubAndRecView<T> {
    /**
     * Typed as the contract, though setPresenter only accepts PublishedFilePresenter; it stays
     * null until a subclass calls setPresenter.
     */
    protected PubAndRecContract.PubAndRecPresenter presenter;
    /**
     * Created in bindData; setListRefreshing(false) posts to it, so it must exist before the
     * presenter reports refresh state.
     */
    protected Handler handler;
    protected FEToolbar toolbar;

    protected PullAndLoadMoreRecyclerView recyclerView;

    protected ImageView errorLayout;
    protected LinearLayout bottomMenuLayout;

    /**
     * Keeps the toolbar for subclasses and routes its navigation icon to onBackPressed; a subclass
     * may replace that listener later.
     */
    @Override protected void toolBar(FEToolbar feToolbar) {
        super.toolBar(feToolbar);
        toolbar = feToolbar;
        toolbar.showNavigationIcon();
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
    }

    /**
     * toolbar左侧按钮点击事件
     */
    private void onNavigationClick(View view) {
        onBackPressed();
    }


    /**
     * The layout chosen by the subclass must contain the ids listview, error_layout and
     * llBottomMenu, since the casts and later calls assume all three exist.
     */
    @Override public void bindView() {
        super.bindView();
        recyclerView = (PullAndLoadMoreRecyclerView) findViewById(R.id.listview);
        errorLayout = (ImageView) findViewById(R.id.error_layout);
        bottomMenuLayout = (LinearLayout) findViewById(R.id.llBottomMenu);
    }

    /**
     * Set by subclasses through setAdapter; showFiles, appendFiles and updateEmptyView read it
     * without a null check.
     */
    private SelectableListAdapter<T> adapter;

    public void setAdapter(SelectableListAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setPresenter(PublishedFilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void bindData() {
        super.bindData();
        handler = new Handler();
    }

    @Override public void bindListener() {
        super.bindListener();

        // Each gesture goes straight to the presenter; recyclerView must already be bound in
        // bindView.
        recyclerView.setRefreshListener(() -> onRefresh());

        recyclerView.setLoadMoreListener(() -> onLoadMore());
    }

    /**
     * 下拉刷新回调
     */
    private void onRefresh() {
        presenter.loadFirstPage();
    }

    /**
     * 上拉加载回调
     */
    private void onLoadMore() {
        presenter.loadNextPage();
    }

    /**
     * 显示"正在加载"状态
     */
    @Override public void showLoading(boolean show) {
        if (show) LoadingDialog.show(this);
        else LoadingDialog.dismiss();
    }

    /**
     * 显示一个Toast
     */
    @Override public void showMessage(int stringID) {
        ToastUtils.showToast(getString(stringID));
    }

    /**
     * 显示正在刷新
     */
    @Override public void setListRefreshing(boolean refreshing) {
        // Turning on is immediate, but turning off waits 500 ms, so the spinner is hidden half a
        // second after the call rather than at once.
        if (refreshing) recyclerView.setRefreshing(true);
        else handler.postDelayed(() -> stopRefresh(), 500);
    }

    private void stopRefresh() {
        recyclerView.setRefreshing(false);
    }

    /**
     * 显示数据
     */
    @Override public void showFiles(List<T> data) {
        // Replaces the whole list, then re-checks the empty image.
        adapter.setItems(data);
        updateEmptyView();
    }

    /**
     * 更新列表是否为空的状态
     */
    @Override public void updateEmptyView() {
        // Driven by the adapter's count, for example 0 items shows error_layout and 3 items hides
        // it.
        if (adapter.getItemCount() == 0) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 追加数据
     */
    @Override public void appendFiles(List<T> data) {
        // Adds the next page after the current items and clears the load-more indicator.
        adapter.addItems(data);
        recyclerView.loadMoreComplete();
    }

    /**
     * 结束刷新、加载
     */
    @Override public void onLoadComplete() {
        // Stops both indicators at once, without the 500 ms delay that setListRefreshing uses.
        recyclerView.setRefreshing(false);   // 结束刷新
        recyclerView.loadMoreComplete();   // 结束加载
    }

    /**
     * 执行返回操作并重新加载第一页
     */
    @Override public void toggleSelectModeOff() {
        // onBackPressed runs first so that, in a subclass whose back press leaves select mode, the
        // list is back in normal mode before the first page is reloaded.
        onBackPressed();
        presenter.loadFirstPage();
    }

    /**
     * 显示确认对话框
     */
    @Override public void showConfirmDialog(int msg, CommonDialog.ButtonClickListener clickController) {
        // Confirm runs clickController; both buttons get null text and cancel gets no listener.
        new CommonDialog.Builder(this)
                .setContent(getString(msg))
                .setConfirmButton(null, clickController)
                .setCancelButton(null, null)
                .build().show();
    }

    /**
     * 设置加载更多状态
     */
    @Override public void setLoadMoreVisible(boolean loadMoreState) {
        // The presenter decides whether more pages exist; false disables pull-up, so loadNextPage
        // is no longer triggered.
        if (loadMoreState) recyclerView.enableLoadMore();
        else recyclerView.disableLoadMore();
    }
}
