/*
 * Shows one file's details and lets the user download it or open it, with the actual work done by
 * a DetailPresenter. startFromPubFile converts a PubAndRecFile into a FileDetail, while
 * startFromDetail passes a FileDetail as is; both put it under the "file" extra. When bindData
 * finds no "fileId" extra, it renders that FileDetail at once; otherwise it asks the presenter to
 * load the detail by id. The DetailView methods let the presenter report progress, ask for
 * confirmation, switch between the download and open actions, and show toasts.
 */
package cn.telvobex.feep.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.utility.FileIcons;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.DateUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.core.image.loader.ImageLoader;
import cn.telvobex.feep.knowledge.contract.FileDetailContract;
import cn.telvobex.feep.knowledge.presenter.DetailPresenterImpl;
import cn.telvobex.feep.knowledge.util.FileSizeFormatter;
import cn.telvobex.feep.knowledge.model.FileDetail;
import cn.telvobex.feep.knowledge.model.PubAndRecFile;

public class FileDetailActivity
        extends BaseActivity
        implements FileDetailContract.DetailView {

    private ImageView fileIcon;

    private TextView fileNameView;
    private TextView sendUserView;
    private TextView fileSizeView;
    private TextView publicTimeView;
    private TextView validTimeView;

    public LinearLayout downLayout;
    public LinearLayout openLayout;

    private FileDetail fileDetail;
    private FileDetailContract.DetailPresenter presenter;

    /**
     * An end date equal to the infinite label is stored as expiry 0, which addToDownloadList reads
     * back as "no expiry". Both dates are cut to their first 16 characters, the exact length of
     * "yyyy-MM-dd HH:mm" output, so anything after the minutes is dropped. A date shorter than 16
     * characters makes substring throw.
     */
    public static void startFromPubFile(Context context, PubAndRecFile pubFile) {
        Intent intent = new Intent(context, FileDetailActivity.class);
        FileDetail fileDetail = new FileDetail();
        if (pubFile.enddate.equals(context.getString(R.string.know_infinite))) {
            fileDetail.setExpiredtimelong(0L);
        } else {
            fileDetail.setExpiredtimelong(DateUtils.parseDate(pubFile.enddate.substring(0, 16), "yyyy-MM-dd HH:mm").getTime());
        }
        fileDetail.setFileid(pubFile.id);
        // The size is turned into display text here, so the FileDetail carries a string and not
        // the raw number.
        fileDetail.setFilesize(FileSizeFormatter.formatFileSize(pubFile.filesize));
        fileDetail.setFiletype(pubFile.filetype);
        fileDetail.setPubTimeLong(DateUtils.parseDate(pubFile.startdate.substring(0, 16), "yyyy-MM-dd HH:mm").getTime());
        fileDetail.setPubUserName(pubFile.publishuser);
        fileDetail.setTitle(pubFile.title);
        intent.putExtra("file", fileDetail);
        context.startActivity(intent);
    }

    public static void startFromDetail(Context context, FileDetail fileDetail) {
        Intent intent = new Intent(context, FileDetailActivity.class);
        intent.putExtra("file", fileDetail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_show_public);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        super.toolBar(toolbar);
        toolbar.setTitle(R.string.know_file_detail);
    }

    @Override
    public void bindView() {
        super.bindView();
        findViewById(R.id.share_layout).setVisibility(View.GONE);
        findViewById(R.id.rename_layout).setVisibility(View.GONE);
        findViewById(R.id.move_layout).setVisibility(View.GONE);
        findViewById(R.id.delete_layout).setVisibility(View.GONE);

        downLayout = findViewById(R.id.down_layout);
        openLayout = findViewById(R.id.open_layout);

        fileIcon = findViewById(R.id.file_icon);
        fileNameView = findViewById(R.id.file_name);
        sendUserView = findViewById(R.id.send_user);
        fileSizeView = findViewById(R.id.file_size);
        publicTimeView = findViewById(R.id.public_time);
        validTimeView = findViewById(R.id.valid_time);
    }

    @Override
    public void bindData() {
        super.bindData();
        String fileId = getIntent().getStringExtra("fileId");
        fileDetail = getIntent().getParcelableExtra("file");
        presenter = new DetailPresenterImpl(this, this);
        // A "fileId" extra wins: the presenter loads the detail by id. Without one, the parcelable
        // from the launch intent is shown directly.
        if (fileId == null) {
            addToDownloadList(fileDetail);
        } else {
            presenter.loadDetail(fileId);
        }
    }

    @Override
    public void bindListener() {
        super.bindListener();
        downLayout.setOnClickListener(view -> onDownloadClick(view));
        openLayout.setOnClickListener(view -> onOpenClick(view));
    }

    void onDownloadClick(View view) {
        download();
    }

    void onOpenClick(View view) {
        openFile();
    }

    /**
     * With no detail loaded yet there is nothing to download, so the tap does nothing.
     */
    private void download() {
        if (fileDetail != null) {
            presenter.downloadFile(fileDetail);
        }
    }

    /**
     * Hands the stored id and real name to the presenter, which does the actual opening.
     */
    private void openFile() {
        presenter.openFile(fileDetail.getFileid(), fileDetail.getRealname());
    }

    @Override
    public void addToDownloadList(FileDetail fileDetail) {
        this.fileDetail = fileDetail;
        ImageLoader.load(this, fileIcon, FileIcons.getIconRes(fileDetail.getFiletype()));
        // The shown name is the title with the file type appended directly, with no separator
        // added.
        fileNameView.setText(fileDetail.getTitle() + fileDetail.getFiletype());
        sendUserView.setText(fileDetail.getPubUserName());
        fileSizeView.setText(fileDetail.getFilesize());
        publicTimeView.setText(DateUtils.formatMillisDateTime(fileDetail.getPubTimeLong()));
        // Expiry 0 is the "no expiry" value set by startFromPubFile, so it shows the infinite
        // label and not a time at the epoch.
        if (fileDetail.getExpiredtimelong() == 0) {
            validTimeView.setText(getString(R.string.know_infinite));
        } else {
            validTimeView.setText(DateUtils.formatMillisDateTime(fileDetail.getExpiredtimelong()));
        }
        // The presenter reports whether the file is already in its download list; a listed file
        // then offers open and an unlisted one offers download.
        boolean isInList = presenter.addToDownloadList(fileDetail);
        setLoading(!isInList);
    }

    @Override
    public void showProgress(int messageResId, int progress) {
        String msg = getString(messageResId);
        LoadingDialog.sendProgress(progress, msg);
    }

    @Override
    public void showConfirmDialog(int messageResId, CommonDialog.ButtonClickListener listener) {
        CommonDialog commonDialog = new CommonDialog.Builder(this)
                .setContent(getString(messageResId))
                .setConfirmButton(null, listener)
                .setCancelButton(null, null)
                .build();
        commonDialog.show();
    }

    @Override
    public void setLoading(boolean pLoading) {
        if (pLoading) {
            downLayout.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
        } else {
            downLayout.setVisibility(View.GONE);
            openLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            LoadingDialog.show(this);
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(int message) {
        ToastUtils.showToast(getString(message));
    }
}
