/*
 * Runs a confirmed delete. FileManagerPresenterImpl.confirmDelete builds the file and folder id
 * strings and wraps them here. The dialog's button click then calls deleteFiles with those ids and
 * the dialog.
 */
package cn.telvobex.feep.knowledge.presenter;

import android.app.AlertDialog;

import cn.telvobex.feep.core.dialog.CommonDialog;

final class DeleteClickListener implements CommonDialog.ButtonClickListener {
    private final FileManagerPresenterImpl presenter;
    /**
     * Both builders are kept by reference and turned into strings only when the button is clicked,
     * inside deleteFiles.
     */
    private final StringBuilder fileIds;
    private final StringBuilder folderIds;

    private DeleteClickListener(FileManagerPresenterImpl presenter, StringBuilder fileIds,
                                StringBuilder folderIds) {
        this.presenter = presenter;
        this.fileIds = fileIds;
        this.folderIds = folderIds;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        presenter.deleteFiles(fileIds, folderIds, dialog);
    }

    public static CommonDialog.ButtonClickListener create(FileManagerPresenterImpl presenter, StringBuilder fileIds, StringBuilder folderIds) {
        return new DeleteClickListener(presenter, fileIds, folderIds);
    }
}
