/*
 * Declares a paged folder list with selection. FolderPresenter loads, refreshes, opens, renames,
 * moves and deletes items. FolderView shows the items, switches operations and the FAB on or off,
 * and confirms actions through a dialog. PageCallback delivers each page with its page count and a
 * flag saying whether it came from a cache.
 */
package cn.telvobex.feep.knowledge.contract;

import android.content.Context;

import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.knowledge.model.FileAndFolder;

import java.util.List;

/**
 * Contract for a folder list whose rename, move and delete state follows permissions.
 */
public interface FolderListContract {
    interface FolderView extends ListContract.ListView<FileAndFolder> {

        void setOperationsEnabled(boolean canRename, boolean canMove, boolean canDelete);

        void updateFabState(boolean enabled);

        void toggleSelectModeOff();

        /**
         * Takes a string resource id for the message and the listener that runs when the dialog's
         * button is clicked.
         */
        void showConfirmDialog(int resId, CommonDialog.ButtonClickListener listener);
    }

    interface FolderPresenter {
        void updatePermissions(int fileCount, List<FileAndFolder> files);

        void loadMore();

        void moveSelected(Context context, List<FileAndFolder> files);

        void createFolder(String userId);

        void openItem(Context context, FileAndFolder item);

        void refresh();

        void deleteSelected(List<FileAndFolder> files);

        void renameSelected(String userId, List<FileAndFolder> files);

        void updateOperationState();
    }

    interface PageCallback {
        void onPageLoaded(List<FileAndFolder> data, int pageCount, boolean fromCache);

        void onError();
    }
}
