/*
 * Drives the root folder list: paged loading through RootFolderLoader, opening a subfolder in a
 * new activity, and rename, move and delete of the selected items. The paging counters live on
 * currentFolder, which is the FolderManager's own Folder. The permission flag returned by each
 * refresh is stored on the manager and drives the FAB state. Create and rename dialogs are
 * delegated to FolderOperationPresenter. For folderType 2, two fixed folder names get special
 * handling.
 */
package cn.telvobex.feep.knowledge.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import cn.telvobex.feep.R;
import cn.telvobex.feep.knowledge.FolderFileListActivity;
import cn.telvobex.feep.knowledge.MoveFileAndFolderActivity;
import cn.telvobex.feep.knowledge.contract.FolderListContract;
import cn.telvobex.feep.knowledge.contract.MaterialEditContract;
import cn.telvobex.feep.knowledge.contract.OperationContract.OperationCallback;
import cn.telvobex.feep.knowledge.file.RootFolderLoader;
import cn.telvobex.feep.knowledge.model.FileAndFolder;
import cn.telvobex.feep.knowledge.model.Folder;
import cn.telvobex.feep.knowledge.model.FolderManager;

import java.util.ArrayList;
import java.util.List;

public class FolderListPresenter implements FolderListContract.FolderPresenter {

    private FolderManager manager;

    private FolderListContract.FolderView view;

    private RootFolderLoader service;

    private FolderOperationPresenter loader;

    private Handler handler;

    private Folder currentFolder;

    public FolderListPresenter(FolderManager manager, FolderListContract.FolderView view, MaterialEditContract.EditView editView) {
        this.manager = manager;
        this.view = view;

        // This is the manager's Folder object itself, so the page counters written here are shared
        // with anyone holding the manager.
        this.currentFolder = manager.folder;

        loader = new FolderOperationPresenter(editView, manager.folderType);

        service = new RootFolderLoader();

        handler = new Handler();
    }

    @Override
    public void createFolder(String userId) {
        loader.showCreateFolderDialog(userId, currentFolder.id, currentFolder.level + 1);
    }

    @Override
    public void refresh() {
        view.setListRefreshing(true);

        // A refresh always restarts at page 1, and the loaded list replaces the shown one.
        currentFolder.currentPage = 1;
        service.loadRootFolderList(currentFolder.currentPage, manager.folderType, new FolderListContract.PageCallback() {
            @Override
            public void onPageLoaded(List<FileAndFolder> list, int pageCount, boolean hasPermission) {
                view.setListRefreshing(false);
                currentFolder.totalPage = pageCount;
                // hasPermission must be stored before updateOperationState runs, because that
                // method reads it.
                manager.hasPermission = hasPermission;
                updateOperationState();
                view.showFiles(list);
                view.setLoadMoreVisible(hasMore());
            }

            @Override
            public void onError() {
                view.setListRefreshing(false);
                view.updateEmptyView();
            }
        });
    }

    public boolean hasMore() {
        // With currentPage 2 and totalPage 3 this is true. Before any load totalPage defaults to
        // 0, so this is false.
        return currentFolder.currentPage < currentFolder.totalPage;
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request; onError rolls it back so the next attempt asks
        // for the same page.
        currentFolder.currentPage = currentFolder.currentPage + 1;
        service.loadRootFolderList(currentFolder.currentPage, manager.folderType, new FolderListContract.PageCallback() {
            @Override
            public void onPageLoaded(List<FileAndFolder> list, int pageCount, boolean hasPermission) {
                // Appending is delayed by 500 ms on the main Handler. The hasPermission value from
                // a load-more is not used.
                handler.postDelayed(() -> appendPage(pageCount, list), 500);
            }

            void appendPage(int pageCount, List list) {
                currentFolder.totalPage = pageCount;
                view.appendFiles(list);
                view.setLoadMoreVisible(hasMore());
            }

            @Override
            public void onError() {
                view.onLoadComplete();
                currentFolder.currentPage -= 1;
            }
        });
    }

    @Override
    public void updateOperationState() {
        // folderType 2 always enables the FAB; other types depend on the permission from the last
        // refresh.
        if (manager.folderType == 2 || manager.hasPermission) {
            view.updateFabState(true);
        } else {
            view.updateFabState(false);
        }
    }

    @Override
    public void updatePermissions(int selectedCount, List<FileAndFolder> files) {
        // With nothing selected, all three operations are disabled.
        if (selectedCount == 0) {
            view.setOperationsEnabled(false, false, false);
            return;
        }
        boolean canMove = true;
        // Rename needs exactly one selection, since a count of 0 has already returned.
        boolean canRename = selectedCount <= 1;
        boolean canDelete = true;
        // Type 2 holds the personal document and picture folders, which cannot be changed
        if (manager.folderType == 2) {
            // A single entry in files with either fixed name is enough to disable all three
            // operations.
            for (FileAndFolder file : files) {
                if (file.foldername.equals("个人文档") || file.foldername.equals("个人图片")) {
                    canMove = false;
                    canRename = false;
                    canDelete = false;
                    break;
                }
            }
            view.setOperationsEnabled(canRename, canMove, canDelete);
        } else {
            for (FileAndFolder file : files) {
                // A single entry in files without canManage disables all three operations.
                if (!file.canManage) {
                    canMove = false;
                    canRename = false;
                    canDelete = false;
                    break;
                }
            }
            view.setOperationsEnabled(canRename, canMove, canDelete);
        }
    }

    @Override
    public void openItem(Context context, FileAndFolder item) {
        Folder folder;
        if (manager.folderType == 2) {
            // Subfolders of type 2 carry no rights, and only the fixed picture folder is flagged
            // as a picture folder. Each level is the current level plus 1.
            folder = Folder.newSubFolder(null, item.folderid, item.foldername, currentFolder.level + 1);
            if (item.foldername.equals("个人图片")) {
                folder.isPicFolder = true;
            }
        } else {
            folder = Folder.newSubFolderWithRight(null, item.folderid, item.foldername, currentFolder.level + 1, item.rightPower, item.canManage);
        }
        // A new FolderManager keeps the type and permission but points at the subfolder, so the
        // shared manager's folder is left unchanged.
        FolderManager manager = new FolderManager(this.manager.folderType, this.manager.hasPermission, folder);
        FolderFileListActivity.start(context, manager);
    }

    @Override
    public void renameSelected(String userId, List<FileAndFolder> files) {
        // At least one item must be selected, or get(0) throws. Only the first selected item is
        // used, and non-folders are ignored.
        FileAndFolder selected = getSelected(files).get(0);
        if (!selected.isFolder()) return;
        if (manager.folderType == 2) {
            loader.showRenameFolderDialog(currentFolder.id, selected);
        } else {
            // Type 2 renames by the parent folder id; other types rename by level and user.
            loader.showRenameUnitFolderDialog(selected, currentFolder.level + 1, userId);
        }
    }

    @Override
    public void moveSelected(Context context, List<FileAndFolder> files) {
        List<FileAndFolder> selected = getSelected(files);
        StringBuilder folderIds = new StringBuilder();
        for (FileAndFolder item : selected) {
            folderIds.append(",").append(item.folderid);
        }
        // Removes the leading comma, so ids a and b become "a,b". With an empty selection this
        // throws, so at least one item must be selected.
        folderIds.deleteCharAt(0);
        MoveFileAndFolderActivity.start(context, currentFolder.id, folderIds.toString(), null, null, manager);
    }

    @Override
    public void deleteSelected(List<FileAndFolder> files) {
        List<FileAndFolder> selected = getSelected(files);
        StringBuilder folderIds = new StringBuilder();
        for (FileAndFolder item : selected) {
            // Here the trailing comma is kept, so "a,b," is what gets sent.
            folderIds.append(item.folderid).append(",");
        }
        // Deletion runs only after the user confirms.
        view.showConfirmDialog(R.string.know_delete_file_or_folder, dialog -> confirmDelete(folderIds, dialog));
    }

    void confirmDelete(StringBuilder folderIds, AlertDialog dialog) {
        view.showLoading(true);
        service.deleteRootFolder(folderIds.toString(), new OperationCallback() {

            @Override
            public void onSuccess() {
                view.showLoading(false);
                view.showMessage(R.string.know_delete_success);
                view.toggleSelectModeOff();
                // After a successful delete, select mode is turned off and the list is reloaded
                // from page 1.
                refresh();
            }

            @Override
            public void onFailure() {
                view.showLoading(false);
                view.showMessage(R.string.know_delete_error);
            }

        });
    }

    /**
     * Keeps the items flagged isChoice, in list order.
     */
    private List<FileAndFolder> getSelected(List<FileAndFolder> files) {
        List<FileAndFolder> selected = new ArrayList<>();
        for (FileAndFolder item : files) {
            if (item.isChoice) {
                selected.add(item);
            }
        }
        return selected;
    }

}
