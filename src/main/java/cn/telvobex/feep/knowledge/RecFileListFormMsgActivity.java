/*
 * Lists the files sent with one message, fetched by the message id in the launch intent, and opens
 * a file's detail on tap. The list views, paging and handler come from PubAndRecBaseListActivity;
 * this screen hides the bottom menu and supplies the adapter and presenter.
 */
package cn.telvobex.feep.knowledge;

import android.os.Bundle;
import android.view.View;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.knowledge.adapter.FileDetailAdapter;
import cn.telvobex.feep.knowledge.model.FileDetail;
import cn.telvobex.feep.knowledge.presenter.PublishedFilePresenter;

/**
 * 一条消息发来的文件, 点击进入详情
 */
public class RecFileListFormMsgActivity extends PubAndRecBaseListActivity<FileDetail> {

    private FileDetailAdapter fileAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_pubished_file_list);
    }

    @Override protected void toolBar(FEToolbar toolbar) {
        super.toolBar(toolbar);
        toolbar.setTitle(getString(R.string.know_receive));
    }

    @Override public void bindView() {
        super.bindView();
        bottomMenuLayout.setVisibility(View.GONE);
    }

    @Override public void bindData() {
        super.bindData();
        fileAdapter = new FileDetailAdapter(this);
        // The adapter goes to the RecyclerView and also to the base class through setAdapter.
        recyclerView.setAdapter(fileAdapter);
        setAdapter(fileAdapter);

        // 按消息 id 取文件, 只有一页
        PublishedFilePresenter presenter = new PublishedFilePresenter(getIntent().getStringExtra("EXTRA_RECEIVERMSAID"), this);
        setPresenter(presenter);
        // The first load runs 500 ms later on the handler instead of at once.
        handler.postDelayed(presenter::loadFirstPage, 500);
    }

    @Override public void bindListener() {
        super.bindListener();
        // Item clicks go through a listener built with this activity.
        fileAdapter.setOnItemClickListener(RecFileItemClickListener.create(this));
    }

    void onItemClick(View view, Object item) {
        // Items must be FileDetail; any other type fails the cast.
        FileDetailActivity.startFromDetail(this, (FileDetail) item);
    }
}
