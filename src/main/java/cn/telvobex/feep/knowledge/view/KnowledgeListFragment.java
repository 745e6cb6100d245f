/*
 * Shows one folder's files and subfolders for a FolderManager and serves as both views of a
 * FolderListPresenter. Gestures reach package-private methods through small listener classes,
 * those methods call the presenter, and the presenter calls back the contract methods here to
 * update the list, dialogs and button states. The toolbar and floating menu are owned by the host
 * and passed in. A long press switches selection mode, which swaps the toolbar text, bottom menu
 * and floating menu, posts a SelectionModeEvent and blocks pull-to-refresh. The first refresh runs
 * 500 ms after the view is built.
 */
package cn.telvobex.feep.knowledge.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.views.FEMaterialEditTextDialog;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.base.views.PullAndLoadMoreRecyclerView;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.knowledge.adapter.FileAndFolderAdapter;
import cn.telvobex.feep.knowledge.adapter.SelectableListAdapter;
import cn.telvobex.feep.knowledge.contract.FolderListContract;
import cn.telvobex.feep.knowledge.contract.MaterialEditContract;
import cn.telvobex.feep.knowledge.model.FileAndFolder;
import cn.telvobex.feep.knowledge.model.FolderManager;
import cn.telvobex.feep.knowledge.model.SelectionModeEvent;
import cn.telvobex.feep.knowledge.presenter.FolderListPresenter;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.List;

public class KnowledgeListFragment extends Fragment implements FolderListContract.FolderView, MaterialEditContract.EditView {

    /**
     * These three are given by the host constructor and stay null when the no-argument constructor
     * is used.
     */
    private FolderManager folderManager;
    private FEToolbar toolbar;
    private FloatingActionsMenu fabMenu;

    /** For the system's re-creation only; the host drops such restored pages and builds its own. */
    public KnowledgeListFragment() {
    }

    /**
     * Only stores the collaborators; the presenter is built from folderManager later, in
     * initContent.
     */
    public KnowledgeListFragment(FolderManager folderManager, FEToolbar toolbar, FloatingActionsMenu fabMenu) {
        this.folderManager = folderManager;
        this.toolbar = toolbar;
        this.fabMenu = fabMenu;
    }

    /**
     * Assigned in bindViews from fragment_knowledge_list.
     */
    private PullAndLoadMoreRecyclerView listView;
    private ImageView emptyImage;
    private LinearLayout bottomMenu;
    private LinearLayout renameLayout;
    private LinearLayout moveLayout;
    private LinearLayout deleteLayout;

    /**
     * One pair of animations is shared by the bottom menu and the floating menu.
     */
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Null until onCreateView runs; setUserVisibleHint checks for this.
     */
    private FolderListContract.FolderPresenter presenter;
    private FileAndFolderAdapter adapter;

    /**
     * Last value passed to setUserVisibleHint; updateFabState changes the floating menu's enabled
     * state only while it is true.
     */
    private boolean userVisible;
    /**
     * Created in initContent on the thread running onCreateView, and used for the delayed first
     * load and the delayed end of refreshing.
     */
    private Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initContent needs listView from bindViews, and initListeners needs
        // the adapter and the menu layouts.
        View view = inflater.inflate(R.layout.fragment_knowledge_list, container, false);
        {
            bindViews(view);
        }
        {
            initContent();
        }
        {
            initListeners();
        }

        return view;
    }

    private void bindViews(View root) {
        listView = root.findViewById(R.id.listview);
        emptyImage = root.findViewById(R.id.empty_iv);
        bottomMenu = root.findViewById(R.id.llBottomMenu);
        // Download, share and cancel-publish are hidden, so the bottom menu offers only rename,
        // move and delete.
        root.findViewById(R.id.down_layout).setVisibility(View.GONE);
        root.findViewById(R.id.share_layout).setVisibility(View.GONE);
        renameLayout = root.findViewById(R.id.rename_layout);
        moveLayout = root.findViewById(R.id.move_layout);
        deleteLayout = root.findViewById(R.id.delete_layout);

        root.findViewById(R.id.down_layout).setVisibility(View.GONE);
        root.findViewById(R.id.cancel_publish_layout).setVisibility(View.GONE);
        root.findViewById(R.id.share_layout).setVisibility(View.GONE);

        // getActivity() supplies the context, so this relies on the fragment being attached while
        // its view is created.
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
    }

    private void initContent() {
        handler = new Handler();
        adapter = new FileAndFolderAdapter(getActivity());
        listView.setAdapter(adapter);
        presenter = new FolderListPresenter(folderManager, this, this);
        // The first refresh is posted 500 ms after the adapter and presenter exist, rather than
        // run inline.
        handler.postDelayed(LoadDataRunnable.create(this), 500L);
    }

    /**
     * Entry point for LoadDataRunnable.
     */
    void loadData() {
        presenter.refresh();
    }

    public void initListeners() {
        // A long press toggles selection mode and a tap opens the item.
        adapter.setOnItemLongClickListener(SelectionToggleListener.create(this));
        adapter.setOnItemClickListener(ItemClickListener.create(this));
        listView.setRefreshListener(RefreshListener.create(this));
        listView.setLoadMoreListener(LoadMoreListener.create(this));

        // The rename layout is wired to ShareClickListener, whose click calls onRenameClick.
        renameLayout.setOnClickListener(ShareClickListener.create(this));
        deleteLayout.setOnClickListener(DeleteClickListener.create(this));
        moveLayout.setOnClickListener(MoveClickListener.create(this));

        // The adapter reports when every item or no item is selected, and the toolbar's right text
        // switches between "unselect all" and "select all" to match.
        adapter.setChoiceCallback(new SelectableListAdapter.ChoiceCallback() {
            @Override
            public void onAllSelected() {
                toolbar.setRightText(R.string.know_unSelectAll);
            }

            @Override
            public void onNoneSelected() {
                toolbar.setRightText(R.string.know_selectAll);
            }
        });

        adapter.setSelectionListener(ListActionListener.create(this));
    }

    /**
     * The view and item are ignored, so any long press toggles the mode; one made in selection
     * mode leaves it.
     */
    void onItemSelect(View view, Object object) {
        toggleSelectionMode();
    }

    void onItemOpen(View view, Object object) {
        presenter.openItem(getActivity(), (FileAndFolder) object);
    }

    void stopRefreshing() {
        listView.setRefreshing(false);
    }

    void onRefresh() {
        presenter.refresh();
    }

    void onLoadMore() {
        presenter.loadMore();
    }

    /**
     * Rename, delete and move each pass the adapter's whole item list, not a filtered selection.
     */
    void onRenameClick(View view) {
        presenter.renameSelected(UserSession.getInstance().getUserId(), adapter.getItems());
    }

    void onDeleteClick(View view) {
        presenter.deleteSelected(adapter.getItems());
    }

    void onMoveClick(View view) {
        presenter.moveSelected(getActivity(), adapter.getItems());
    }

    /**
     * The adapter's action code is passed on as the presenter's position argument.
     */
    void onListAction(int position, List items) {
        presenter.updatePermissions(position, items);
    }

    @Override
    public void setListRefreshing(boolean show) {
        // Showing takes effect at once, while hiding waits 500 ms through StopRefreshRunnable.
        if (show) {
            listView.setRefreshing(true);
        } else {
            handler.postDelayed(StopRefreshRunnable.create(this), 500);
        }
    }

    @Override
    public void showFiles(List<FileAndFolder> files) {
        // Replaces the whole list, re-checks the empty image and scrolls to the top; appendFiles
        // adds items without re-checking the empty image.
        adapter.setItems(files);
        updateEmptyView();
        listView.scrollToTop();
    }

    @Override
    public void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendFiles(List<FileAndFolder> files) {
        adapter.addItems(files);
    }

    @Override
    public void onLoadComplete() {
        listView.loadMoreComplete();
    }

    @Override
    public void showConfirmDialog(@StringRes int title, CommonDialog.ButtonClickListener listener) {
        // Confirm runs the given listener; cancel has none and only closes the dialog.
        new CommonDialog.Builder(getActivity())
                .setContent(getString(title))
                .setConfirmButton(null, listener)
                .setCancelButton(null, null)
                .build().show();
    }

    @Override
    public void setOperationsEnabled(boolean canRename, boolean canMove, boolean canDelete) {
        // Disabled entries are dimmed to 0.3 alpha and stop taking clicks.
        setViewEnabled(renameLayout, canRename);
        setViewEnabled(moveLayout, canMove);
        setViewEnabled(deleteLayout, canDelete);
    }

    @Override
    public void updateFabState(boolean enabled) {
        // The menu always collapses, but its enabled state changes only while this page is visible
        // to the user.
        fabMenu.collapse();
        if (userVisible) {
            setViewEnabled(fabMenu, enabled);
        }
    }

    private void setViewEnabled(View view, boolean enabled) {
        if (enabled) {
            view.setAlpha(1f);
            view.setEnabled(true);
        } else {
            view.setAlpha(0.3f);
            view.setEnabled(false);
        }
    }

    @Override
    public void showEditDialog(@StringRes int hint, boolean isNew, final FEMaterialEditTextDialog.OnClickListener listener) {
        // The isNew flag is not used here; only the hint and the positive listener shape the
        // dialog.
        new FEMaterialEditTextDialog.Builder(getActivity())
                .setHint(getString(hint))
                .setPositiveButton(null, listener)
                .setNegativeButton(null, null)
                .build()
                .show();
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reloadFiles() {
        presenter.refresh();
    }

    /**
     * This calls the same toggle as a long press, so it leaves selection mode only if the adapter
     * is in it.
     */
    @Override
    public void toggleSelectModeOff() {
        toggleSelectionMode();
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            LoadingDialog.show(getActivity());
        } else {
            LoadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(int msgId) {
        ToastUtils.showToast(getString(msgId));
    }

    @Override
    public void setLoadMoreVisible(boolean running) {
        // True enables load-more on the list and false disables it.
        if (running) {
            listView.enableLoadMore();
        } else {
            listView.disableLoadMore();
        }
    }

    /**
     * When showing, visibility is set first and then the animation plays; when hiding, the
     * animation starts before the view is made gone.
     */
    public void setBottomMenuVisible(boolean visible) {
        if (visible) {
            bottomMenu.setVisibility(View.VISIBLE);
            bottomMenu.startAnimation(showAnimation);
        } else {
            bottomMenu.startAnimation(hideAnimation);
            bottomMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same order as setBottomMenuVisible and uses the same animation objects.
     */
    public void setFabVisible(boolean visible) {
        if (visible) {
            fabMenu.setVisibility(View.VISIBLE);
            fabMenu.startAnimation(showAnimation);
        } else {
            fabMenu.startAnimation(hideAnimation);
            fabMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Entering selection mode switches the adapter on, shows "select all", hides the navigation
     * icon, slides the bottom menu in and the floating menu out, posts the event with false, and
     * blocks pull-to-refresh. Leaving reverses each step and posts true.
     */
    private void toggleSelectionMode() {
        if (adapter.isSelectMode()) {
            adapter.setSelectMode(false);
            toolbar.hideRightText();
            toolbar.showNavigationIcon();
            setBottomMenuVisible(false);
            setFabVisible(true);
            org.greenrobot.eventbus.EventBus.getDefault().post(new SelectionModeEvent(2, true));
            listView.setCanRefresh(true);
        } else {
            adapter.setSelectMode(true);
            toolbar.setRightText(R.string.know_selectAll);
            toolbar.hideNavigationIcon();
            setBottomMenuVisible(true);
            setFabVisible(false);
            org.greenrobot.eventbus.EventBus.getDefault().post(new SelectionModeEvent(2, false));
            listView.setCanRefresh(false);
        }
    }

    /**
     * In selection mode Back only leaves the mode; otherwise it finishes the host activity.
     */
    public void onBackPressed() {
        if (adapter.isSelectMode()) {
            toggleSelectionMode();
        } else {
            getActivity().finish();
        }
    }

    public void toggleSelectAll() {
        // The toolbar text then follows through the adapter's choice callback set in
        // initListeners.
        adapter.toggleSelectAll();
    }

    public void createFolder() {
        presenter.createFolder(UserSession.getInstance().getUserId());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before the presenter check, so a hint that arrives before
        // onCreateView still affects later updateFabState calls.
        userVisible = isVisibleToUser;
        if (isVisibleToUser && presenter != null) {    //在fragment onCreate之前调用的时候，userVisible = true，但此时并不会有presenter
            presenter.updateOperationState();
        }
    }
}
