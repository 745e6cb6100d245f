/*
 * Drives the name dialogs for creating a folder and for renaming folders or files in the knowledge
 * area. Each show method opens view.showEditDialog. Its callback rejects names that
 * KnowledgeIntents.containsSpecialChar flags by showing a toast; otherwise it shows loading and
 * hands the request to a FolderEditor. The editor reports back through an OperationCallback, which
 * hides loading and shows a message. It then either reloads the list after a create or updates the
 * renamed item in place.
 */
package cn.telvobex.feep.knowledge.presenter;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.knowledge.contract.MaterialEditContract;
import cn.telvobex.feep.knowledge.file.FolderEditor;
import cn.telvobex.feep.knowledge.model.FileAndFolder;
import cn.telvobex.feep.knowledge.util.KnowledgeIntents;

// 新建、重命名文件夹及重命名文件
class FolderOperationPresenter {

    private MaterialEditContract.EditView view;
    private FolderEditor model;

    /**
     * Passed on to FolderEditor for creates and unit-folder renames; the value 2 selects the
     * personal-folder path in showCreateFolderDialog.
     */
    private int mode;

    FolderOperationPresenter(MaterialEditContract.EditView view, int mode) {
        this.view = view;
        this.mode = mode;
        model = new FolderEditor();
    }

    public void showCreateFolderDialog(String userId, String parentId, int level) {
        // mode 为 2 时是个人文件夹
        boolean isPersonFolder = mode == 2;
        boolean generate = isPersonFolder;

        // The second argument is false for personal folders (mode 2) and true otherwise; the
        // generateZip value the dialog returns is forwarded only to createUnitFolder.
        view.showEditDialog(R.string.know_input_folder_name, !generate, (dialog, name, generateZip) -> {

            boolean unallowed = KnowledgeIntents.containsSpecialChar(name);
            // A flagged name returns before showLoading, so no request is sent and the dialog
            // callback simply ends.
            if (unallowed) {
                ToastUtils.showToast(CommonUtils.getResString(R.string.knowledge_unallowed_name));
                return;
            }

            view.showLoading(true);
            if (isPersonFolder) {
                model.createPersonFolder(parentId, name, userId, level, mode, new OperationCallback());
            } else {
                model.createUnitFolder(parentId, name, userId, level, generateZip, mode, new OperationCallback());
            }
        });
    }

    public void showRenameFolderDialog(String parentId, FileAndFolder folder) {
        view.showEditDialog(R.string.know_input_folder_name, false, (dialog, name, generateZip) -> {

            boolean unallowed = KnowledgeIntents.containsSpecialChar(name);
            if (unallowed) {
                ToastUtils.showToast(CommonUtils.getResString(R.string.knowledge_unallowed_name));
                return;
            }

            view.showLoading(true);
            // Passing the folder and the new name lets onRenameSuccess update that item locally
            // instead of reloading the list.
            model.renamePersonFolder(parentId, folder.folderid, name, new OperationCallback(folder, name));
        });
    }

    /**
     * This renames a unit folder. level is sent as a string, with userId and mode beside the new
     * name.
     */
    public void showRenameUnitFolderDialog(FileAndFolder folder, int level, String userId) {
        view.showEditDialog(R.string.know_input_folder_name, false, (dialog, name, generateZip) -> {

            boolean unallowed = KnowledgeIntents.containsSpecialChar(name);
            if (unallowed) {
                ToastUtils.showToast(CommonUtils.getResString(R.string.knowledge_unallowed_name));
                return;
            }

            view.showLoading(true);
            // Unlike the personal-folder rename, this request carries no parent id.
            model.renameUnitFolder(folder.folderid, name, String.valueOf(level), userId, mode, new OperationCallback(folder, name));
        });
    }

    public void showRenameFileDialog(FileAndFolder folder) {
        view.showEditDialog(R.string.know_input_file_name, false, (dialog, name, generateZip) -> {

            boolean unallowed = KnowledgeIntents.containsSpecialChar(name);
            if (unallowed) {
                ToastUtils.showToast(CommonUtils.getResString(R.string.knowledge_unallowed_name));
                return;
            }

            view.showLoading(true);
            // Files are addressed by fileid rather than folderid.
            model.renameFile(folder.fileid, name, new OperationCallback(folder, name));
        });
    }

    /**
     * Each request gets its own callback instance, so the item and name it updates belong to that
     * request alone.
     */
    private class OperationCallback implements MaterialEditContract.EditPresenter {

        private FileAndFolder folder;
        private String newName;

        /**
         * Used for creates, where there is no existing item to update; folder and newName stay
         * null.
         */
        OperationCallback() {
        }

        OperationCallback(FileAndFolder folder, String newName) {
            this.folder = folder;
            this.newName = newName;
        }

        @Override
        public void onSaveSuccess() {
            view.showLoading(false);
            // Create results use the folder-creation messages, and a success reloads the file list
            // from the view.
            view.showMessage(R.string.know_create_folder_success);
            view.reloadFiles();
        }

        @Override
        public void onSaveFailure() {
            view.showLoading(false);
            view.showMessage(R.string.know_create_folder_error);
        }

        @Override
        public void onRenameSuccess() {
            view.showLoading(false);
            view.showMessage(R.string.know_rename_success);
            // Folders keep their name in foldername and files keep theirs in title, so the new
            // name goes to the field that matches the item's type.
            if (folder.isFolder()) {
                folder.foldername = newName;
            } else {
                folder.title = newName;
            }
            // After the in-place change, the view is told the data changed and select mode is
            // turned off.
            view.notifyDataChanged();
            view.toggleSelectModeOff();
        }

        @Override
        public void onRenameFailure() {
            view.showLoading(false);
            view.showMessage(R.string.know_rename_error);
        }

        @Override
        public void onNameExist() {
            view.showLoading(false);
            // A name clash gets its own message, separate from other rename or save failures.
            view.showMessage(R.string.know_folder_exist);
        }
    }
}
