/*
 * Shows the published-file list and adds a select mode for cancelling publication. A long press
 * toggles select mode, which shows the bottom menu with only the cancel-publish action, turns the
 * toolbar's right text into a select-all toggle and disables pull-to-refresh. Back or the close
 * icon leaves select mode first and finishes the activity only when not selecting. The adapter
 * reports the selected count to updateCancelButton and all/none states to the toolbar text, while
 * the presenter is built in bindData and asked for the first page after 500 ms.
 */
package cn.telvobex.feep.knowledge;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.knowledge.adapter.PubAndRecFileAdapter;
import cn.telvobex.feep.knowledge.adapter.SelectableListAdapter;
import cn.telvobex.feep.knowledge.model.PubAndRecFile;
import cn.telvobex.feep.knowledge.presenter.PublishedFilePresenter;

/**
 * 已发布的列表
 */

public class PubFileListActivity extends PubAndRecBaseListActivity<PubAndRecFile> {
    /**
     * Created in bindData and also handed to the base as its adapter; bindListener and
     * onBackPressed use it, so bindData must have run before either.
     */
    private PubAndRecFileAdapter fileAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as RecFileListActivity; bindView hides the parts this screen doesn't use.
        setContentView(R.layout.knowledge_pubished_file_list);
    }

    /**
     * toolbar显示标题
     */
    @Override protected void toolBar(FEToolbar toolbar) {
        super.toolBar(toolbar);
        toolbar.setTitle(getString(R.string.know_published));
    }

    @Override public void bindView() {
        super.bindView();
        // Of the bottom menu actions only cancel publish stays visible.
        findViewById(R.id.down_layout).setVisibility(View.GONE);
        findViewById(R.id.share_layout).setVisibility(View.GONE);
        findViewById(R.id.rename_layout).setVisibility(View.GONE);
        findViewById(R.id.move_layout).setVisibility(View.GONE);
        findViewById(R.id.delete_layout).setVisibility(View.GONE);
        cancelPublishLayout = (LinearLayout) findViewById(R.id.cancel_publish_layout);
        cancelPublishLayout.setVisibility(View.VISIBLE);
        // Loaded once here and reused on every showBottomMenu call.
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
    }

    @Override public void bindData() {
        super.bindData();
        fileAdapter = new PubAndRecFileAdapter(this);
        recyclerView.setAdapter(fileAdapter);
        setAdapter(fileAdapter);

        // The first argument, 48, is what sets this screen apart from RecFileListActivity, which
        // passes 49.
        PublishedFilePresenter presenter = new PublishedFilePresenter(48, this);
        setPresenter(presenter);

        // Uses the Handler made in super.bindData, so the super call must come first; the first
        // page is requested 500 ms later, not at once.
        handler.postDelayed(presenter::loadFirstPage, 500);
    }

    @Override public void bindListener() {
        // Later in this method the base navigation listener is replaced with onCloseClick; both
        // end in onBackPressed.
        super.bindListener();
        cancelPublishLayout.setOnClickListener(view -> onCancelPublishClick(view));
        // Example: selecting two files reports count 2 and enables the button, and clearing the
        // selection reports 0 and dims it.
        fileAdapter.setCountListener(count -> updateCancelButton(count));

        // 选中全部按钮的状态
        fileAdapter.setChoiceCallback(new SelectableListAdapter.ChoiceCallback() {
            // Called by the adapter when every item is selected, so the right text switches to the
            // unselect-all string.
            @Override public void onAllSelected() {
                toolbar.setRightText(R.string.know_unSelectAll);
            }

            @Override public void onNoneSelected() {
                toolbar.setRightText(R.string.know_selectAll);
            }
        });

        // item点击事件
        fileAdapter.setOnItemClickListener((itemView, item) -> onItemClick(itemView, (PubAndRecFile) item));
        // item长按事件
        fileAdapter.setOnItemLongClickListener((itemView, item) -> onItemLongClick(itemView, item));

        // 关闭按钮
        toolbar.setNavigationOnClickListener(view -> onCloseClick(view));
        // 选中全部按钮
        toolbar.setRightTextClickListener(view -> onSelectAllClick(view));
    }

    /**
     * 取消发布按钮
     */
    private LinearLayout cancelPublishLayout;

    /**
     * Hands fileAdapter.getItems() to the presenter, which does the cancel work; the button is
     * disabled while the selection count is 0.
     */
    private void onCancelPublishClick(View view) {
        presenter.cancelPublish(fileAdapter.getItems());
    }

    /**
     * item 长按事件
     */
    private void onItemLongClick(View itemView, Object item) {
        // It toggles, so a long press while already selecting leaves select mode too.
        toggleSelectMode();
    }

    /**
     * 更新取消发布按钮的状态
     */
    private void updateCancelButton(int count) {
        // A count of 0 gives 30% opacity and a disabled button; any higher count restores full
        // opacity and enables it.
        if (count == 0) {
            cancelPublishLayout.setAlpha(0.3f);
            cancelPublishLayout.setEnabled(false);
        } else {
            cancelPublishLayout.setAlpha(1f);
            cancelPublishLayout.setEnabled(true);
        }
    }

    /**
     * 列表item点击事件
     * 跳转到详情界面
     */
    private void onItemClick(View view, PubAndRecFile item) {
        // Same detail screen launcher that RecFileListActivity uses.
        FileDetailActivity.startFromPubFile(this, item);
    }

    /**
     * 导航栏“关闭”按钮
     */
    private void onCloseClick(View view) {
        // Goes through onBackPressed, so in select mode the close icon exits select mode instead
        // of the screen.
        this.onBackPressed();
    }

    /**
     * 选中全部按钮点击
     */
    private void onSelectAllClick(View view) {
        // The adapter reports the outcome through the choice callback, which updates the toolbar
        // text.
        fileAdapter.toggleSelectAll();
    }

    /**
     * 是否为选择模式的切换
     * 1.切换adapter中的 selectMode 状态
     * 2.切换导航栏的状态
     * 3.切换底部按钮的状态
     * 4.切换下拉刷新的状态
     */
    private void toggleSelectMode() {
        // The current mode is read from the adapter, and the toolbar, bottom menu and refresh
        // state are all switched to follow it.
        if (fileAdapter.isSelectMode()) {
            fileAdapter.setSelectMode(false);
            toolbar.showNavigationIcon();
            toolbar.hideRightText();   // 隐藏右侧按钮
            showBottomMenu(false);  // 隐藏底部按钮
            recyclerView.setCanRefresh(true);   // 开启下拉刷新
        } else {
            fileAdapter.setSelectMode(true);
            toolbar.setRightText(R.string.know_selectAll);  // 显示右侧按钮
            showBottomMenu(true);   // 显示底部按钮
            // Refresh stays off while selecting, so a reload can't replace the items under a
            // selection.
            recyclerView.setCanRefresh(false);  // 关闭下拉刷新
        }
    }

    /**
     * Both are loaded in bindView, so showBottomMenu must not run before it.
     */
    private Animation slideInAnimation, slideOutAnimation;

    /**
     * 切换底部选择栏
     * 1.改变 bottomMenuLayout 的隐藏/显示 状态
     * 2.将动画作用到 bottomMenuLayout 上
     */
    public void showBottomMenu(boolean show) {
        // Called from toggleSelectMode in this class; show uses push_bottom_in and hide uses
        // push_bottom_out.
        if (show) {
            bottomMenuLayout.setVisibility(View.VISIBLE);
            bottomMenuLayout.startAnimation(slideInAnimation);
        } else {
            bottomMenuLayout.setVisibility(View.GONE);
            bottomMenuLayout.startAnimation(slideOutAnimation);
        }
    }

    @Override public void onBackPressed() {
        // The first back press in select mode only leaves it and the next one finishes the
        // activity; the base's toggleSelectModeOff relies on this.
        if (fileAdapter.isSelectMode()) {
            toggleSelectMode();
        } else {
            finish();
        }
    }
}
