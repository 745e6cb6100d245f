/*
 * Shows the files and folders of one knowledge folder as a paged list and lets the user open
 * entries, select several and run bulk actions on them. The folder arrives as a parcelable
 * FolderManager extra, and a FileManagerPresenterImpl is built from it. Every user action is
 * forwarded to that presenter: bottom menu buttons, floating add buttons, pull to refresh, load
 * more, item clicks and back. The presenter then drives the screen through the FileListView and
 * EditView callbacks below. Selection mode lives in the adapter, and toggleSelectMode changes the
 * toolbar, bottom bar, floating menu and refresh together. bindData and bindListener use the
 * toolbar captured in toolBar and the views found in bindView, so those must run first.
 */
package cn.telvobex.feep.knowledge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.views.FEMaterialEditTextDialog;
import cn.telvobex.feep.commonality.MainMenuRecyclerViewActivity;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.base.views.PullAndLoadMoreRecyclerView;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.knowledge.adapter.FileAndFolderAdapter;
import cn.telvobex.feep.knowledge.adapter.SelectableListAdapter;
import cn.telvobex.feep.knowledge.contract.FileListContract;
import cn.telvobex.feep.knowledge.contract.MaterialEditContract;
import cn.telvobex.feep.knowledge.model.FileAndFolder;
import cn.telvobex.feep.knowledge.model.FolderManager;
import cn.telvobex.feep.knowledge.presenter.FileManagerPresenterImpl;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.List;

public class FolderFileListActivity extends BaseActivity implements FileListContract.FileListView, MaterialEditContract.EditView {

    private FEToolbar toolBar;
    private LinearLayout llBottomMenu;
    private LinearLayout down_layout;
    private LinearLayout share_layout;
    private LinearLayout rename_layout;
    private LinearLayout move_layout;
    private LinearLayout delete_layout;
    private ImageView knowledgemainEmptyView;
    private PullAndLoadMoreRecyclerView listview;
    private FloatingActionsMenu moreaction_menu;
    private FloatingActionButton newfloder_icon;
    private FloatingActionButton newfile_icon;

    private Handler handler;
    private Animation push_bottom_in;
    private Animation push_bottom_out;
    private FileAndFolderAdapter adapter;
    private FileListContract.FileListPresenter presenter;

    /**
     * Copied from the FolderManager in bindData and sent to the menu screen as the "search_TYPE"
     * extra in openMenu.
     */
    private int folderType;

    /**
     * The FolderManager is stored under "EXTRA_FOLDERMANAGER", the same key bindData reads back.
     * Launching without it makes bindData fail when it reads folderType.
     */
    public static void start(Context context, FolderManager manager) {
        Intent intent = new Intent(context, FolderFileListActivity.class);
        intent.putExtra("EXTRA_FOLDERMANAGER", manager);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_main);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        super.toolBar(toolbar);
        toolBar = toolbar;
        toolBar.setLineVisibility(View.GONE);
        // The left text gets the cancel label but starts hidden; toggleSelectMode hides it again
        // when leaving selection.
        toolBar.setLeftText(this.getString(R.string.dialog_default_cancel_button_text));
        toolBar.hideLeftText();
        toolBar.setRightIcon(R.drawable.add_btn);
        toolBar.setRightImageClickListener(this::openMenu);
    }

    /**
     * Opens the shared menu activity with a fixed "knowledge_dialog_menu" type and the current
     * folderType as extras.
     */
    void openMenu(View v) {
        Intent intent = new Intent(this, MainMenuRecyclerViewActivity.class);
        intent.putExtra("menu_dialog_type", "knowledge_dialog_menu");
        intent.putExtra("search_TYPE", folderType);
        startActivity(intent);
    }

    @Override
    public void bindView() {
        super.bindView();
        llBottomMenu = (LinearLayout) findViewById(R.id.llBottomMenu);
        down_layout = (LinearLayout) findViewById(R.id.down_layout);
        share_layout = (LinearLayout) findViewById(R.id.share_layout);
        rename_layout = (LinearLayout) findViewById(R.id.rename_layout);
        move_layout = (LinearLayout) findViewById(R.id.move_layout);
        delete_layout = (LinearLayout) findViewById(R.id.delete_layout);
        // The layout also contains a cancel-publish action, which this screen never offers.
        findViewById(R.id.cancel_publish_layout).setVisibility(View.GONE);

        knowledgemainEmptyView = (ImageView) findViewById(R.id.empty_layout);

        listview = (PullAndLoadMoreRecyclerView) findViewById(R.id.listview);
        moreaction_menu = (FloatingActionsMenu) findViewById(R.id.moreaction_menu);
        newfile_icon = (FloatingActionButton) findViewById(R.id.newfile_icon);
        newfloder_icon = (FloatingActionButton) findViewById(R.id.newfloder_icon);
    }

    @Override
    public void bindData() {
        super.bindData();
        handler = new Handler();
        push_bottom_in = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        push_bottom_out = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);

        adapter = new FileAndFolderAdapter(this);
        listview.setAdapter(adapter);
        // A missing extra gives null here, and then folderManager.folderType below throws.
        FolderManager folderManager = (FolderManager) getIntent().getParcelableExtra("EXTRA_FOLDERMANAGER");

        presenter = new FileManagerPresenterImpl(folderManager, this, this);

        // The first load is posted 500 ms later, so folderType and the title below are always set
        // before presenter.start() runs.
        handler.postDelayed(this::loadFiles, 500);

        folderType = folderManager.folderType;
        toolBar.setTitle(folderManager.folder.name);
    }

    void loadFiles() {
        presenter.start();
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // The user id is read once, when the listeners are bound. The rename and new-folder
        // lambdas capture that string, so a later session change does not reach them.
        String userId = UserSession.getInstance().getUserId();

        toolBar.setRightTextClickListener(this::onSelectAllClick);
        toolBar.setNavigationOnClickListener(this::onNavigationBack);
        toolBar.setLeftTextClickListener(this::onLeftTextClick);

        down_layout.setOnClickListener(this::onDownloadClick);
        share_layout.setOnClickListener(this::onShareClick);
        rename_layout.setOnClickListener(v -> onRenameClick(userId, v));
        move_layout.setOnClickListener(this::onMoveClick);
        delete_layout.setOnClickListener(this::onDeleteClick);

        newfloder_icon.setOnClickListener(v -> onNewFolderClick(userId, v));
        newfile_icon.setOnClickListener(this::onCreateFileClick);
        listview.setRefreshListener(this::refreshAfterChange);

        listview.setLoadMoreListener(this::loadMore);

        // Flips the right toolbar label between select-all and unselect-all as the adapter reports
        // full or empty selection. This keeps onSelectAllClick's toggle in step with its label.
        adapter.setChoiceCallback(new SelectableListAdapter.ChoiceCallback() {
            @Override
            public void onAllSelected() {
                toolBar.setRightText(R.string.know_unSelectAll);
            }

            @Override
            public void onNoneSelected() {
                toolBar.setRightText(R.string.know_selectAll);
            }
        });
        // Any long press toggles selection mode, whichever item was pressed; a long press while
        // already selecting turns it off.
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setSelectionListener(this::onSelectionChanged);
    }

    void onSelectAllClick(View v) {
        adapter.toggleSelectAll();
    }

    void onNavigationBack(View v) {
        onBackPressed();
    }

    void onLeftTextClick(View v) {
        onBackPressed();
    }

    void onDownloadClick(View v) {
        presenter.downloadFiles(this, adapter.getItems());
    }

    void onShareClick(View v) {
        presenter.shareFiles(this, adapter.getItems());
    }

    void onRenameClick(String userId, View view) {
        presenter.renameSelected(userId, adapter.getItems());
    }

    void onMoveClick(View v) {
        presenter.moveFiles(this, adapter.getItems());
    }

    void onDeleteClick(View v) {
        presenter.confirmDelete(adapter.getItems());
    }

    /**
     * The floating menu is collapsed after the presenter is asked for a new folder; file upload
     * collapses it first.
     */
    void onNewFolderClick(String userId, View view) {
        presenter.createFolder(userId);
        moreaction_menu.collapse();
    }

    void onCreateFileClick(View v) {
        moreaction_menu.collapse();
        presenter.uploadFile(this);
    }

    void refreshAfterChange() {
        presenter.loadFirstPage();
    }

    void loadMore() {
        presenter.loadNextPage();
    }

    void onItemLongClick(View view, Object item) {
        toggleSelectMode();
    }

    /**
     * A folder clears the adapter so the old entries vanish while the presenter loads the new
     * folder, and the title becomes that folder's name. Any other entry is handed to
     * presenter.openFile.
     */
    void onItemClick(View view, Object item) {
        FileAndFolder f = (FileAndFolder) item;
        if (f.isFolder()) {
            adapter.setItems(null);
            presenter.enterFolder(f);
            toolBar.setTitle(f.foldername);
        } else {
            presenter.openFile(this, f);
        }
    }

    void onSelectionChanged(int selectedCount, List selectedItems) {
        presenter.updateButtons(selectedCount, selectedItems);
    }

    /**
     * Back first leaves selection mode. Otherwise it goes to presenter.navigateUp, and
     * super.onBackPressed is never called here, so the screen only closes if the presenter does
     * that.
     */
    @Override
    public void onBackPressed() {
        if (adapter.isSelectMode()) {
            toggleSelectMode();
        } else {
            presenter.navigateUp();
        }
    }

    @Override
    public void showLoading(boolean visible) {
        if (visible)
            LoadingDialog.show(this);
        else
            LoadingDialog.dismiss();
    }

    /**
     * Turning refresh on is immediate. Turning it off waits 500 ms through stopRefresh, so the
     * spinner stays visible briefly even after a fast load.
     */
    @Override
    public void setListRefreshing(boolean refreshing) {
        if (refreshing) {
            listview.setRefreshing(true);
        } else {
            handler.postDelayed(this::stopRefresh, 500);
        }
    }

    void stopRefresh() {
        listview.setRefreshing(false);
    }

    /**
     * Replaces the whole list, then shows the empty image for zero items and scrolls back to the
     * top for the new page.
     */
    @Override
    public void showFiles(List<FileAndFolder> files) {
        adapter.setItems(files);
        updateEmptyView();
        listview.scrollToTop();
    }

    @Override
    public void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            knowledgemainEmptyView.setVisibility(View.VISIBLE);
        } else {
            knowledgemainEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendFiles(List<FileAndFolder> files) {
        adapter.notifyDataSetChanged();
        listview.loadMoreComplete();
    }

    /**
     * Ends both the pull-refresh and the load-more indicators, whichever of the two started the
     * load.
     */
    @Override
    public void onLoadComplete() {
        listview.loadComplete();
        listview.loadMoreComplete();
    }

    @Override
    public void showMessage(int resid) {
        ToastUtils.showToast(getString(resid));
    }

    /**
     * This only flips the mode, so calling it while selection is already off would switch
     * selection on.
     */
    @Override
    public void toggleSelectModeOff() {
        toggleSelectMode();
    }

    /**
     * Null button texts leave the labels to the builder. Only the confirm button reports to the
     * caller's listener; cancel gets no listener.
     */
    @Override
    public void showConfirmDialog(int msg, CommonDialog.ButtonClickListener listener) {
        new CommonDialog.Builder(this)
                .setContent(getString(msg))
                .setConfirmButton(null, listener)
                .setCancelButton(null, null)
                .build().show();
    }

    /**
     * The message is shown as the edit field's hint, and the caller decides whether the dialog's
     * checkbox appears.
     */
    @Override
    public void showEditDialog(int msg, boolean showCheckBox, FEMaterialEditTextDialog.OnClickListener listener) {
        new FEMaterialEditTextDialog.Builder(this)
                .setHint(getString(msg))
                .setPositiveButton(null, listener)
                .setNegativeButton(null, null)
                .setShowCheckBox(showCheckBox)
                .build()
                .show();
    }

    @Override
    public void setTitle(String title) {
        toolBar.setTitle(title);
    }

    @Override
    public void showProgress(int msgid, int count) {
        LoadingDialog.sendProgress(count, getString(msgid));
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reloadFiles() {
        presenter.loadFirstPage();
    }

    @Override
    public void setLoadMoreVisible(boolean visible) {
        if (visible) {
            listview.enableLoadMore();
        } else {
            listview.disableLoadMore();
        }
    }


    /**
     * Visibility changes before the animation starts, so hiding sets GONE and then plays
     * push_bottom_out on the view.
     */
    public void setBottomMenuVisible(boolean visible) {
        if (visible) {
            llBottomMenu.setVisibility(View.VISIBLE);
            llBottomMenu.startAnimation(push_bottom_in);
        } else {
            llBottomMenu.setVisibility(View.GONE);
            llBottomMenu.startAnimation(push_bottom_out);
        }
    }


    public void setMoreMenuVisible(boolean visible) {
        if (visible) {
            moreaction_menu.setVisibility(View.VISIBLE);
            moreaction_menu.startAnimation(push_bottom_in);
        } else {
            moreaction_menu.setVisibility(View.GONE);
            moreaction_menu.startAnimation(push_bottom_out);
        }
    }

    /**
     * Entering selection labels the right text select-all, shows the bottom action bar, hides the
     * floating add menu and turns pull-to-refresh off. Leaving reverses all of this and hides both
     * toolbar texts.
     */
    private void toggleSelectMode() {
        if (adapter.isSelectMode()) {
            adapter.setSelectMode(false);
            toolBar.hideLeftText();
            toolBar.hideRightText();
            setBottomMenuVisible(false);
            setMoreMenuVisible(true);
            listview.setCanRefresh(true);
        } else {
            adapter.setSelectMode(true);
            toolBar.setRightText(R.string.know_selectAll);
            setBottomMenuVisible(true);
            setMoreMenuVisible(false);
            listview.setCanRefresh(false);
        }
    }

    /**
     * The parameter order is down, share, rename, move, delete; each flag enables or dims the
     * matching bottom button.
     */
    @Override
    public void setButtonsEnabled(boolean down, boolean share, boolean rename, boolean move, boolean delete) {
        setViewEnabled(down_layout, down);
        setViewEnabled(rename_layout, rename);
        setViewEnabled(share_layout, share);
        setViewEnabled(move_layout, move);
        setViewEnabled(delete_layout, delete);
    }

    /**
     * The menu is collapsed before its state changes. If both flags are false, only the whole menu
     * is dimmed and the two child buttons keep their previous state. For example, (true, false)
     * enables the menu and the folder button and dims the file button to 0.3.
     */
    @Override
    public void setToolbarState(boolean addFolder, boolean addFile) {
        moreaction_menu.collapse();
        if (!addFolder && !addFile) {
            setViewEnabled(moreaction_menu, false);
        } else {
            setViewEnabled(moreaction_menu, true);
            setViewEnabled(newfloder_icon, addFolder);
            setViewEnabled(newfile_icon, addFile);
        }
    }

    /**
     * A disabled view ignores clicks, so its listener does not fire, and the 0.3 alpha shows that
     * state.
     */
    public void setViewEnabled(View view, boolean enabled) {
        if (enabled) {
            view.setAlpha(1.0f);
            view.setEnabled(true);
        } else {
            view.setAlpha(0.3f);
            view.setEnabled(false);
        }
    }


    /**
     * Only RESULT_OK results are handled. Request 1 toggles selection and reloads the first page,
     * 2 only toggles selection, 3 only reloads, and any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 1:
                toggleSelectMode();
                presenter.loadFirstPage();
                break;
            case 2:
                toggleSelectMode();
                break;
            case 3:
                presenter.loadFirstPage();
                break;
            default:
                break;
        }
    }
}
