/*
 * Folder picker for a move. A FolderMovePresenter built from the launch extras walks the folder
 * tree and drives this activity through MoveView calls, which fill the list, the path line and the
 * button states. Clicks, pull-to-refresh and the back key are all forwarded to the presenter,
 * which ends the screen through onMoveFinished or finish. The EditView side serves the new-folder
 * dialog and the reload after it.
 */
package cn.telvobex.feep.knowledge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.views.FEMaterialEditTextDialog;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.base.views.PullAndLoadMoreRecyclerView;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.knowledge.adapter.FolderAdapter;
import cn.telvobex.feep.knowledge.contract.MaterialEditContract;
import cn.telvobex.feep.knowledge.contract.MoveContract;
import cn.telvobex.feep.knowledge.model.Folder;
import cn.telvobex.feep.knowledge.model.FolderManager;
import cn.telvobex.feep.knowledge.presenter.FolderMovePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择移动的目标文件夹: 点击进入下级, 返回回到上级, 可在当前文件夹中新建
 */
public class MoveFileAndFolderActivity extends BaseActivity implements MoveContract.MoveView, MaterialEditContract.EditView {

    private TextView pathView;
    private PullAndLoadMoreRecyclerView listView;
    private ImageView emptyView;
    private View newFolderButton;
    private View moveButton;
    private FolderAdapter adapter;
    private MoveContract.MovePresenter presenter;

    /**
     * folderId 为所移文件和文件夹现在所在的文件夹; folderIds 以逗号分隔, fileIds 加单引号以逗号分隔;
     * fileTypes 为所移文件的扩展名。结果码 1
     */
    public static void start(Context context, String folderId, String folderIds, String fileIds,
                             ArrayList<String> fileTypes, FolderManager manager) {
        // The context must be an Activity or the cast fails. The extra keys here must match the
        // ones bindData reads, and request code 1 is the one KnowledgeHomeActivity checks.
        Intent intent = new Intent(context, MoveFileAndFolderActivity.class);
        intent.putExtra("folderId", folderId);
        intent.putExtra("folderIds", folderIds);
        intent.putExtra("fileIds", fileIds);
        intent.putStringArrayListExtra("fileTypes", fileTypes);
        // The manager is read back with getParcelableExtra, so it has to travel as a Parcelable.
        intent.putExtra("EXTRA_FOLDERMANAGER", manager);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_move);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        super.toolBar(toolbar);
        toolbar.setTitle(R.string.know_move_title);
    }

    @Override
    public void bindView() {
        pathView = findViewById(R.id.move_path);
        listView = findViewById(R.id.listview);
        emptyView = findViewById(R.id.empty_layout);
        newFolderButton = findViewById(R.id.newfloder_icon);
        moveButton = findViewById(R.id.submit);
    }

    @Override
    public void bindData() {
        Intent intent = getIntent();
        adapter = new FolderAdapter(this);
        listView.setAdapter(adapter);
        // The presenter receives this activity twice, as MoveView and as EditView, plus the source
        // folder, the ids being moved and their extensions.
        presenter = new FolderMovePresenter(this, this, intent.getParcelableExtra("EXTRA_FOLDERMANAGER"),
                intent.getStringExtra("folderId"), intent.getStringExtra("folderIds"),
                intent.getStringExtra("fileIds"), intent.getStringArrayListExtra("fileTypes"));
        presenter.start();
    }

    @Override
    public void bindListener() {
        listView.setRefreshListener(presenter::reload);
        // Tapping a row casts it to Folder and passes its id and name to onFolderCreated, the
        // presenter's step into that child folder.
        adapter.setOnItemClickListener((view, item) -> presenter.onFolderCreated(((Folder) item).id, ((Folder) item).name));
        // The new-folder button calls loadFolders, the presenter's request for a new folder inside
        // the current one.
        newFolderButton.setOnClickListener(v -> presenter.loadFolders());
        moveButton.setOnClickListener(v -> presenter.moveHere());
    }

    @Override
    public void onBackPressed() {
        // super is not called; the presenter steps back up and decides when the screen closes.
        presenter.goUp();
    }

    @Override
    public void setListRefreshing(boolean refreshing) {
        listView.setRefreshing(refreshing);
    }

    @Override
    public void showFolders(List<Folder> folders) {
        adapter.setItems(folders);
        updateEmptyView();
    }

    @Override
    public void updateEmptyView() {
        // Rechecked after every setItems, so the placeholder also appears for a folder with no
        // subfolders.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMoveFinished() {
        // RESULT_OK tells the caller to leave select mode and reload its files.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showPath(String path) {
        pathView.setText(path);
    }

    /** 不能移回原文件夹; 没有权限的文件夹既不能移入也不能新建 */
    @Override
    public void setButtonsEnabled(boolean notSource, boolean hasPermission) {
        // Example: in the source folder with permission, notSource is false, so move is off but
        // new-folder is on. Without permission, both are off.
        moveButton.setEnabled(notSource && hasPermission);
        newFolderButton.setEnabled(hasPermission);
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
    public void showEditDialog(int resId, boolean showCheckBox, FEMaterialEditTextDialog.OnClickListener listener) {
        // The null button texts are passed as given. Only the positive button has a listener, and
        // the hint comes from resId.
        new FEMaterialEditTextDialog.Builder(this)
                .setHint(getString(resId))
                .setPositiveButton(null, listener)
                .setNegativeButton(null, null)
                .setShowCheckBox(showCheckBox)
                .build()
                .show();
    }

    /** 新建文件夹后重新取目录树 */
    @Override
    public void reloadFiles() {
        presenter.reload();
    }

    @Override
    public void notifyDataChanged() {
        // Redraws the rows without replacing the list, unlike showFolders.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void toggleSelectModeOff() {
        // 这里没有选择模式
    }
}
