/*
 * Publish screen for selected files. The user picks a range from a list dialog and types a remark,
 * and submit hands both to a FilePublishPresenter along with the current user's department. The
 * presenter reports back through showLoading, showMessage and onPublished, which returns
 * RESULT_OK.
 */
package cn.telvobex.feep.knowledge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.knowledge.contract.FilePublishContract;
import cn.telvobex.feep.knowledge.presenter.FilePublishPresenter;
import cn.telvobex.feep.knowledge.view.KnowledgeListDialog;

import java.util.Arrays;

/**
 * 共享 (发布) 选中的文件: 选择范围 (本部门或全单位), 填写备注
 */
public class ShareFileActivity extends BaseActivity implements FilePublishContract.FilePublishView {

    private TextView rangeView;
    private EditText remarkView;
    private FilePublishContract.PublishPresenter presenter;
    private String fileIds;
    /** 1 本部门, 2 全单位 */
    private int range = 1;

    /** fileIds 以逗号分隔; 结果码 2 */
    public static void start(Context context, String fileIds, String folderId) {
        // The context must be an Activity, and the result arrives under request code 2.
        Intent intent = new Intent(context, ShareFileActivity.class);
        intent.putExtra("fileIds", fileIds);
        intent.putExtra("folderId", folderId);
        ((Activity) context).startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_share_file);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        super.toolBar(toolbar);
        toolbar.setTitle(R.string.know_share_title);
    }

    @Override
    public void bindView() {
        rangeView = findViewById(R.id.share_range);
        remarkView = findViewById(R.id.share_remark);
    }

    @Override
    public void bindData() {
        fileIds = getIntent().getStringExtra("fileIds");
        // The presenter holds the user id and source folder; the file ids are passed later, at
        // publish time.
        presenter = new FilePublishPresenter(this, UserSession.getInstance().getUserId(), getIntent().getStringExtra("folderId"));
        // Shows the first range name to match the default range of 1.
        rangeView.setText(getResources().getStringArray(R.array.know_share_ranges)[0]);
    }

    @Override
    public void bindListener() {
        rangeView.setOnClickListener(ShareFileClickListener.create(this));
        // Both views get a listener of the same kind, and onClick tells them apart by view id.
        findViewById(R.id.submit).setOnClickListener(ShareFileClickListener.create(this));
    }

    void onClick(View view) {
        if (view.getId() == R.id.share_range) {
            new KnowledgeListDialog(this, Arrays.asList(getResources().getStringArray(R.array.know_share_ranges)),
                    (position, name) -> {
                        // List positions start at 0 and range starts at 1. Picking the second
                        // entry, position 1, sets range to 2.
                        range = position + 1;
                        rangeView.setText(name);
                    }).show();
        } else {
            // Any click other than the range view submits. The range is sent as its decimal
            // string, such as "2", and the remark as typed, possibly empty.
            presenter.publish(fileIds, UserSession.getInstance().getDeptId(), String.valueOf(range),
                    remarkView.getText().toString());
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (show) LoadingDialog.show(this);
        else LoadingDialog.dismiss();
    }

    @Override
    public void showMessage(int resId) {
        ToastUtils.showToast(getString(resId));
    }

    @Override
    public void onPublished() {
        setResult(RESULT_OK);
        finish();
    }
}
