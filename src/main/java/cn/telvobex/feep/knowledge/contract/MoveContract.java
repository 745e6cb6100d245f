package cn.telvobex.feep.knowledge.contract;

import cn.telvobex.feep.knowledge.model.Folder;

import java.util.List;

/**
 * Choosing the folder to move files and folders into, walking down the folder tree.
 */
public interface MoveContract {
    interface MoveView extends KnowledgeContract.BaseView {
        void setListRefreshing(boolean refreshing);

        void showFolders(List<Folder> folders);

        void updateEmptyView();

        void onMoveFinished();

        /** The path walked so far, each name followed by a backslash. */
        void showPath(String path);

        void setButtonsEnabled(boolean notSource, boolean hasPermission);

        void finish();
    }

    interface MovePresenter {
        void start();

        void reload();

        void moveHere();

        /** Walks into a child folder of the current one. */
        void onFolderCreated(String folderId, String folderName);

        void goUp();

        /** Asks for a new folder inside the current one. */
        void loadFolders();
    }
}
