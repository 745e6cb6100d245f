/*
 * Upload screen for one folder. Attachments come from the camera or a file picker, are held by an
 * AttachmentUploader, and are listed in an AttachmentAdapter that has a long-press delete mode.
 * Date pickers and the range check come from DateTimeBaseActivity, and onSubmit sends the
 * attachments with the formatted start and end once both checks pass. The uploader reports back
 * through FileManagerView calls that refresh the list and the title count, show progress and
 * finish with RESULT_OK.
 */
package cn.telvobex.feep.knowledge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.telvobex.android.library.utility.CameraHelper;
import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.activity.FileManagerActivity;
import cn.telvobex.feep.collaboration.adapter.AttachmentAdapter;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.model.FileManagerData;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.DateUtils;
import cn.telvobex.feep.knowledge.contract.FileManagerContract;
import cn.telvobex.feep.knowledge.model.Folder;
import cn.telvobex.feep.knowledge.presenter.AttachmentUploader;
import cn.telvobex.feep.knowledge.util.KnowledgeIntents;
import cn.telvobex.feep.knowledge.view.KnowledgeListDialog;

import java.util.Arrays;

/**
 * 上传文件到文件夹: 拍照或选择文件, 提醒时间 (开始) 与失效时间 (结束, 可不设)
 */
public class UploadFileActivity extends DateTimeBaseActivity implements FileManagerContract.FileManagerView {

    /**
     * Request code for the file picker, kept apart from the 200 that the camera result arrives
     * under.
     */
    private static final int REQUEST_FILES = 100;

    private FEToolbar toolbar;
    private ListView listView;
    private AttachmentAdapter adapter;
    private CameraHelper cameraHelper;
    private FileManagerContract.FileManagerPresenter presenter;

    /** 结果码 3 */
    public static void start(Context context, Folder folder) {
        Intent intent = new Intent(context, UploadFileActivity.class);
        // The folder extra is required, because bindData reads folder.id directly. The result
        // arrives under request code 3.
        intent.putExtra("folder", folder);
        ((Activity) context).startActivityForResult(intent, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_upload_file);
        cameraHelper.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with restoreState in onCreate.
        cameraHelper.saveState(outState);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        super.toolBar(toolbar);
        // Kept so that setCount can rewrite the title.
        this.toolbar = toolbar;
    }

    @Override
    public void bindView() {
        super.bindView();
        listView = findViewById(R.id.listview);
    }

    @Override
    public void bindData() {
        super.bindData();
        cameraHelper = new CameraHelper(this);
        adapter = new AttachmentAdapter(this);
        listView.setAdapter(adapter);
        Folder folder = getIntent().getParcelableExtra("folder");
        presenter = new AttachmentUploader(folder.id, this);
        presenter.restoreAttachments();
    }

    @Override
    public void bindListener() {
        super.bindListener();
        findViewById(R.id.add_file).setOnClickListener(UploadFileClickListener.create(this));
        listView.setOnItemClickListener(UploadFileItemClickListener.create(this));
        listView.setOnItemLongClickListener(UploadFileItemLongClickListener.create(this));
        adapter.setCallback(UploadFileRefreshListener.create(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_file) {
            new KnowledgeListDialog(this, Arrays.asList(getResources().getStringArray(R.array.know_add_file_ways)),
                    UploadFileSelectListener.create(this)).show();
        } else {
            // Every other click goes to DateTimeBaseActivity's handling.
            super.onClick(v);
        }
    }

    /** 0 拍照, 1 选择文件 */
    void onItemSelected(int position, String name) {
        // Positions follow the order of know_add_file_ways: 0 opens the camera, and any other
        // position opens the file picker.
        if (position == 0) {
            cameraHelper.openCamera();
        } else {
            startActivityForResult(new Intent(this, FileManagerActivity.class), REQUEST_FILES);
        }
    }

    /** 删除模式下点击退出删除模式, 否则打开文件 */
    void onItemClick(AdapterView parent, View view, int position, long id) {
        // While delete mode is on, a tap only leaves it; a file opens only when delete mode is
        // off.
        if (adapter.isDeleteMode()) {
            adapter.hideDeleteMode();
        } else {
            FileInfo info = (FileInfo) adapter.getItem(position);
            KnowledgeIntents.openAttachment(this, info.getFile(), info.getFile().getName());
        }
    }

    boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        adapter.showDeleteMode();
        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }

    void refresh() {
        presenter.reloadAttachments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILES) {
            // Reloads for any result code, so a cancelled pick also refreshes the list.
            presenter.reloadAttachments();
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            cameraHelper.onCameraResult();
            // A photo is added only on RESULT_OK and only when the helper reports a path.
            if (cameraHelper.getPhotoPath() != null) presenter.addAttachment(cameraHelper.getPhotoPath());
        }
    }

    @Override
    void onSubmit() {
        // Does nothing when there are no attachments or checkRange fails.
        if (presenter.hasAttachments() && checkRange()) {
            String end = DateUtils.formatDateAndTime(endCalendar);
            presenter.upload(this, DateUtils.formatDateAndTime(startCalendar), end, end);
        }
    }

    @Override
    public void onStartTooEarly() {
        showMessage(R.string.know_remind_too_early);
    }

    @Override
    public void onTimeRangeValid() {
        showMessage(R.string.know_failure_too_early);
    }

    @Override
    public void showAttachments(FileManagerData data) {
        adapter.setData(data);
        // The title count comes from the presenter, not from the adapter.
        setCount(presenter.attachmentCount());
    }

    @Override
    public void setCount(int size) {
        // Example: with 3 attachments, the title is the upload string followed by (3).
        toolbar.setTitle(getString(R.string.know_upload_file) + "(" + size + ")");
    }

    @Override
    public void showProgress(int progress) {
        LoadingDialog.showProgress(progress);
    }

    @Override
    public void onUploadSuccess() {
        // The uploader is cleared before RESULT_OK is returned to the caller.
        presenter.clear();
        setResult(RESULT_OK);
        finish();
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
}
