package cn.telvobex.feep.knowledge.contract;

import cn.telvobex.feep.addressbook.model.views.FEMaterialEditTextDialog;

/**
 * Contract for an edit screen that shows a text-entry dialog and a loading indicator while saving.
 */
public interface MaterialEditContract {
    interface EditView extends KnowledgeContract.BaseView {

        void showEditDialog(int resId, boolean isFileRename, FEMaterialEditTextDialog.OnClickListener listener);

        void showLoading();

        void hideLoading();

        void finish();
    }

    interface EditPresenter {
        void start();

        void save();

        void cancel();

        void onDestroy();

        void onBack();
    }
}
