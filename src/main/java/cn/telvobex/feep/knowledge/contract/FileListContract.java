/*
 * Declares the folder-browsing screen, which FileManagerPresenterImpl implements as
 * FileListPresenter while driving a FileListView and receiving pages through LoadCallback. Paging
 * runs loadFirstPage and then loadNextPage once per extra page. Each selection action receives the
 * whole list and works only on its checked items.
 */
package cn.telvobex.feep.knowledge.contract;

import android.content.Context;

import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.knowledge.model.FileAndFolder;

import java.util.List;

public interface FileListContract {
    interface FileListPresenter {

        /**
         * In FileManagerPresenterImpl this must run before navigateUp, because it puts the
         * starting folder into the folder cache that navigateUp reads.
         */
        void start();

        void loadFirstPage();

        void enterFolder(FileAndFolder item);

        void navigateUp();

        void loadNextPage();

        void uploadFile(Context context);

        void shareFiles(Context context, List<FileAndFolder> fileAndFolders);

        void moveFiles(Context context, List<FileAndFolder> fileAndFolders);

        void downloadFiles(Context context, List<FileAndFolder> fileAndFolders);

        void openFile(Context context, FileAndFolder item);

        void updateButtons(int selectedCount, List<FileAndFolder> fileAndFolders);

        void createFolder(String userId);

        void renameSelected(String userId, List<FileAndFolder> fileAndFolders);

        void confirmDelete(List<FileAndFolder> fileAndFolders);
    }

    interface FileListView extends ListContract.ListView<FileAndFolder> {
        void showProgress(int resId, int progress);

        void showConfirmDialog(int resId, CommonDialog.ButtonClickListener listener);

        void setTitle(String title);

        /**
         * The presenter passes (true, true) for a root folder and (false, the folder's editable
         * flag) for any other folder.
         */
        void setToolbarState(boolean selectMode, boolean openMode);

        void setButtonsEnabled(boolean delete, boolean share, boolean move, boolean download, boolean upload);

        void finish();

        void toggleSelectModeOff();
    }

    interface LoadCallback {
        /**
         * pageCount is the total number of pages; the presenter stores it as totalPage and
         * compares it with the current page to decide whether load-more is shown.
         */
        void onLoaded(List<FileAndFolder> data, int pageCount);

        void onLoadError();
    }

    interface ActionCallback {
        void onResult(boolean success, boolean canDownload);
    }
}
