/*
 * Shows the received-file list on the same layout as PubFileListActivity, but without a select
 * mode: the bottom menu is hidden and a tap only opens the file's detail screen. It builds its
 * PublishedFilePresenter with 49 instead of 48 and, like the published list, asks for the first
 * page 500 ms after binding.
 */
package cn.telvobex.feep.knowledge;

import android.os.Bundle;
import android.view.View;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.knowledge.adapter.PublishFileAdapter;
import cn.telvobex.feep.knowledge.model.PubAndRecFile;
import cn.telvobex.feep.knowledge.presenter.PublishedFilePresenter;

import java.util.List;

/**
 * 已接收的列表
 */

public class RecFileListActivity extends PubAndRecBaseListActivity<PubAndRecFile> {
    private PublishFileAdapter fileAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_pubished_file_list);
    }

    /**
     * toolbar显示标题
     */
    @Override protected void toolBar(FEToolbar toolbar) {
        super.toolBar(toolbar);
        toolbar.setTitle(getString(R.string.know_receive));
    }

    @Override public void bindView() {
        super.bindView();
        // This screen has no actions, so the whole bottom menu is hidden rather than single
        // buttons.
        bottomMenuLayout.setVisibility(View.GONE);
    }

    @Override public void bindData() {
        super.bindData();
        // Passed to setAdapter as well, so PublishFileAdapter must be a SelectableListAdapter of
        // PubAndRecFile.
        fileAdapter = new PublishFileAdapter(this);
        recyclerView.setAdapter(fileAdapter);
        setAdapter(fileAdapter);

        PublishedFilePresenter presenter = new PublishedFilePresenter(49, this);
        setPresenter(presenter);

        handler.postDelayed(presenter::loadFirstPage, 500);
    }

    @Override public void bindListener() {
        super.bindListener();
        // item点击事件
        fileAdapter.setOnItemClickListener((itemView, item) -> onItemClick(itemView, (PubAndRecFile) item));
    }

    /**
     * 列表item点击事件
     * 跳转到详情界面
     */
    private void onItemClick(View view, PubAndRecFile item) {
        FileDetailActivity.startFromPubFile(this, item);
    }

    @Override public void showFiles(List<PubAndRecFile> data) {
        // Unlike the base, this also ends the load-more indicator after a full replace, so a
        // first-page result clears both spinners.
        super.showFiles(data);
        recyclerView.loadMoreComplete();
    }
}
