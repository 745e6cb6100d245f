/*
 * A folder picker for moving items. The user walks the folder tree starting at the manager's
 * folder, can create folders along the way, and moveHere moves the items into the folder currently
 * shown. Navigation state is three things: currentFolder, folderMap (every visited folder by id),
 * and pathBuilder (the folder names, each followed by a backslash). goUp trims the last name and
 * returns to the parent taken from folderMap. While the folder with id targetFolderId is shown,
 * the ids in excludedIds are hidden and moving is disabled. folderType 2 adds server checks before
 * a move.
 */
package cn.telvobex.feep.knowledge.presenter;

import android.text.TextUtils;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.knowledge.contract.FileListContract;
import cn.telvobex.feep.knowledge.contract.MaterialEditContract;
import cn.telvobex.feep.knowledge.contract.MoveContract;
import cn.telvobex.feep.knowledge.file.FolderTreeManager;
import cn.telvobex.feep.knowledge.model.Folder;
import cn.telvobex.feep.knowledge.model.FolderManager;
import cn.telvobex.feep.knowledge.util.KnowledgeIntents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderMovePresenter implements MoveContract.MovePresenter {

    private boolean isPersonalMode;

    private FolderManager manager;

    private String targetFolderId;

    private String excludedIds;

    private String newFolderName;

    private ArrayList<String> selectedFileIds;

    private Folder currentFolder;

    private Map<String, Folder> folderMap;

    private MoveContract.MoveView view;

    private FolderTreeManager repository;

    private FolderOperationPresenter loader;

    private StringBuilder pathBuilder;

    public FolderMovePresenter(MoveContract.MoveView view, MaterialEditContract.EditView editView, FolderManager manager,
                               String targetFolderId, String excludedIds, String newFolderName, ArrayList<String> selectedIds) {
        this.view = view;
        this.manager = manager;
        this.targetFolderId = targetFolderId;
        this.excludedIds = excludedIds;
        this.newFolderName = newFolderName;

        currentFolder = manager.folder;
        // The manager's permission is copied onto the folder; button enabling uses it, and folders
        // created later inherit it.
        currentFolder.hasPermission = manager.hasPermission;

        folderMap = new HashMap<>();
        // The starting folder is registered so goUp can return to it from a created subfolder.
        folderMap.put(currentFolder.id, currentFolder);

        repository = new FolderTreeManager();
        loader = new FolderOperationPresenter(editView, manager.folderType);

        selectedFileIds = selectedIds;

        isPersonalMode = manager.folderType == 2;
    }

    @Override
    public void start() {
        // The path begins with the starting folder's name and a backslash, for example "Docs\".
        pathBuilder = new StringBuilder(currentFolder.name + "\\");
        reload();
        view.showPath(pathBuilder.toString());
        // The first flag disables the move while the folder with id targetFolderId is shown. The
        // second is true in personal mode or with permission.
        view.setButtonsEnabled(!currentFolder.id.equals(targetFolderId), isPersonalMode || currentFolder.hasPermission);
    }

    @Override
    public void reload() {
        view.setListRefreshing(true);
        repository.loadFolderTree(currentFolder.id, manager.folderType, folderCallback);
    }

    private FolderTreeManager.FolderTreeCallback folderCallback = new FolderTreeManager.FolderTreeCallback() {

        @Override
        public void onLoaded(List<Folder> folders) {
            view.setListRefreshing(false);
            // Excluded ids are removed only from the listing of the folder with id targetFolderId.
            if (currentFolder.id.equals(targetFolderId) && !TextUtils.isEmpty(excludedIds)) {
                removeExcluded(folders);
            }
            view.showFolders(folders);
        }

        @Override
        public void onEmpty() {
            view.setListRefreshing(false);
            view.updateEmptyView();
        }
    };

    @Override
    public void moveHere() {
        // When newFolderName is set, moving into a folder with no parent is refused.
        if (!TextUtils.isEmpty(newFolderName) && currentFolder.parentId == null) {
            view.showMessage(R.string.know_can_not_move);
        } else {
            view.showLoading(true);
            // Other types move straight away. Type 2 first asks checkFolderType; when that is
            // true, every selected file must be an image and the server must confirm excludedIds
            // through checkIsPicOrDoc.
            if (manager.folderType != 2) {
                doMove();
            } else {
                repository.checkFolderType(currentFolder.id, new FileListContract.ActionCallback() {

                    @Override
                    public void onResult(boolean isTrue, boolean hasMore) {
                        if (isTrue) {
                            if (canMoveAll()) {
                                repository.checkIsPicOrDoc(excludedIds, checkCallback);
                            } else {
                                checkCallback.onNotPicOrDoc();
                            }
                        } else {
                            doMove();
                        }
                    }
                });
            }
        }
    }

    private FolderTreeManager.PicOrDocCallback checkCallback = new FolderTreeManager.PicOrDocCallback() {

        @Override
        public void onNotPicOrDoc() {
            view.showLoading(false);
            view.showMessage(R.string.know_has_notpic);
        }

        @Override
        public void onPicOrDoc() {
            // Passing the pic-or-doc check is the only route from checkCallback to the actual
            // move.
            doMove();
        }

        @Override
        public void onError() {
            view.showLoading(false);
            view.showMessage(R.string.know_move_error);
        }
    };

    private void doMove() {
        // A null or empty name is normalised to "" before it is sent.
        if (TextUtils.isEmpty(newFolderName)) {
            newFolderName = "";
        }

        // With no excluded ids the plain moveFolderAndFile call is used; otherwise
        // checkAndMoveFolder is used, with a null fourth argument.
        if (TextUtils.isEmpty(excludedIds)) {
            repository.moveFolderAndFile(currentFolder.id, excludedIds, newFolderName, moveCallback);
        } else {
            repository.checkAndMoveFolder(currentFolder.id, excludedIds, newFolderName, null, moveCallback);
        }
    }

    private FolderTreeManager.MoveCallback moveCallback = new FolderTreeManager.MoveCallback() {

        @Override
        public void onSuccess() {
            view.showLoading(false);
            view.showMessage(R.string.know_move_success);
            view.onMoveFinished();
        }

        @Override
        public void onFailure() {
            view.showLoading(false);
            view.showMessage(R.string.know_move_error);
        }

        @Override
        public void onDuplicate() {
            view.showLoading(false);
            view.showMessage(R.string.know_folder_exist);
        }
    };

    // True when every selected file is an image
    private boolean canMoveAll() {
        // A null or empty list counts as all images and returns true.
        if (!CommonUtils.isCollectionEmpty(this.selectedFileIds)) {
            for (String fileName : this.selectedFileIds) {
                if (!KnowledgeIntents.isImageFileName(fileName)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onFolderCreated(String folderId, String folderName) {
        pathBuilder.append(folderName).append('\\');
        // The new folder's parent is the current folder, it inherits the permission, and its level
        // is one deeper. It is stored in folderMap so goUp can return from it.
        currentFolder = new Folder(currentFolder.id, folderId, folderName, currentFolder.hasPermission, currentFolder.level + 1);
        folderMap.put(currentFolder.id, currentFolder);
        view.showPath(pathBuilder.toString());
        view.setButtonsEnabled(!folderId.equals(targetFolderId), isPersonalMode || currentFolder.hasPermission);
        refreshList();
    }

    @Override
    public void goUp() {
        // At a folder with no parent, or whose parent was never visited, going up closes the screen.
        if (currentFolder.parentId == null || !folderMap.containsKey(currentFolder.parentId)) {
            view.finish();
            return;
        }
        // Trims the current name plus one separator: "Docs\Sub\" minus 3 + 1 characters leaves
        // "Docs\". This must happen before currentFolder changes, because it uses the current
        // name.
        pathBuilder.setLength(pathBuilder.length() - currentFolder.name.length() - 1);
        currentFolder = folderMap.get(currentFolder.parentId);
        view.showPath(pathBuilder.toString());
        refreshList();

        view.setButtonsEnabled(!currentFolder.id.equals(targetFolderId), isPersonalMode || currentFolder.hasPermission);
    }

    private void refreshList() {
        // The folders come back synchronously from the repository, so no refreshing indicator is
        // shown, unlike reload.
        List<Folder> folders = repository.getFolders(currentFolder.id);
        if (currentFolder.id.equals(targetFolderId) && !TextUtils.isEmpty(excludedIds)) {
            removeExcluded(folders);
        }
        view.showFolders(folders);
    }

    @Override
    public void loadFolders() {
        loader.showCreateFolderDialog(UserSession.getInstance().getUserId(), currentFolder.id, currentFolder.level + 1);
    }

    private void removeExcluded(List<Folder> folders) {
        // Each id removes at most one folder. The break matters because continuing a for-each
        // after remove would throw ConcurrentModificationException.
        String[] ids = excludedIds.split(",");
        for (String id : ids) {
            for (Folder folder : folders) {
                if (folder.id.equals(id)) {
                    folders.remove(folder);
                    break;
                }
            }
        }
    }

}
