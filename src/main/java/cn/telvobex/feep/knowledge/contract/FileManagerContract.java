/*
 * Declares an attachment-manager screen. Its presenter counts, restores, reloads, uploads and
 * clears attachments, and its view shows the count, the attachment list, upload progress and
 * upload success.
 */
package cn.telvobex.feep.knowledge.contract;

import android.content.Context;

import cn.telvobex.feep.collaboration.model.FileManagerData;

public interface FileManagerContract {
    interface FileManagerView extends KnowledgeContract.BaseView {

        void setCount(int size);

        void finish();

        void showAttachments(FileManagerData folderList);

        void showProgress(int progress);

        void onUploadSuccess();
    }

    interface FileManagerPresenter {

        int attachmentCount();

        void restoreAttachments();

        void upload(Context context, String keyword, String path, String id);

        void addAttachment(String keyword);

        void reloadAttachments();

        boolean hasAttachments();

        void clear();
    }
}
