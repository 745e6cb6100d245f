package cn.telvobex.feep.knowledge.contract;

import android.content.Context;

import cn.telvobex.feep.collaboration.model.FileManagerData;

/**
 * Contract for a selection screen. The presenter keeps the selection, and the view shows its count
 * and the folder data.
 */
public interface FileManagerContract {
    interface FileManagerView extends KnowledgeContract.BaseView {

        void setCount(int size);

        void finish();

        void showData(FileManagerData folderList);
    }

    interface FileManagerPresenter {

        int getSelectedCount();

        void start();

        void uploadFile(Context context, String keyword, String path, String id);

        void setKeyword(String keyword);

        void refresh();

        boolean isSelected();

        void clearSelection();
    }
}
