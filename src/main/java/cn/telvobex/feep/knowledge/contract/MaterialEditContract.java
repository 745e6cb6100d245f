/*
 * Declares the view used by the create and rename dialogs, together with the presenter callbacks
 * for their results: an existing name, and save or rename success or failure.
 * FileManagerPresenterImpl hands its EditView to FolderOperationPresenter.
 */
package cn.telvobex.feep.knowledge.contract;

import cn.telvobex.feep.addressbook.model.views.FEMaterialEditTextDialog;

public interface MaterialEditContract {
    interface EditView extends KnowledgeContract.BaseView {

        void showEditDialog(int resId, boolean isFileRename, FEMaterialEditTextDialog.OnClickListener listener);

        void reloadFiles();

        void notifyDataChanged();

        void toggleSelectModeOff();
    }

    interface EditPresenter {
        void onNameExist();

        void onSaveSuccess();

        void onSaveFailure();

        void onRenameSuccess();

        void onRenameFailure();
    }
}
