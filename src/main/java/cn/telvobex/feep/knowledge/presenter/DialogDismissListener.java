/*
 * Cancels a FileOpener when the loading dialog is dismissed; FileManagerPresenterImpl.openFile
 * installs this listener before opening.
 */
package cn.telvobex.feep.knowledge.presenter;

import android.content.DialogInterface;

import cn.telvobex.android.library.utility.LoadingDialog;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final FileOpener opener;

    private DialogDismissListener(FileOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        opener.cancel();
        // Clears the static listener so that a later loading dialog does not cancel this opener
        // again.
        LoadingDialog.setDismissListener(null);
    }

    public static DialogInterface.OnDismissListener create(FileOpener opener) {
        return new DialogDismissListener(opener);
    }
}
