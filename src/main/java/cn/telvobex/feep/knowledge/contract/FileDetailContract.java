/*
 * Wires the file detail screen together. DetailPresenterImpl implements DetailPresenter and drives
 * a DetailView, and it receives loaded details through DetailLoadCallback.
 */
package cn.telvobex.feep.knowledge.contract;

import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.knowledge.model.FileDetail;

public interface FileDetailContract {
    interface DetailView extends KnowledgeContract.BaseView {

        void showProgress(int resId, int progress);

        void showConfirmDialog(int resId, CommonDialog.ButtonClickListener listener);

        /**
         * DetailPresenterImpl calls this only with a non-null detail whose file id is non-empty.
         */
        void addToDownloadList(FileDetail detail);

        void setLoading(boolean loading);
    }

    interface DetailPresenter {

        void loadDetail(String fileId);

        boolean addToDownloadList(FileDetail detail);

        void downloadFile(FileDetail detail);

        void openFile(String fileGuid, String fileName);
    }

    interface DetailLoadCallback {
        void onDetailLoaded(FileDetail data);

        void onLoadError();
    }
}
