/*
 * Binds a finished download to the confirm dialog shown by DetailPresenterImpl's download
 * listener. Clicking the button hands the DownloadInfo and the dialog to
 * FileDownloadListener.openFile, which forwards to the presenter's openFile.
 */
package cn.telvobex.feep.knowledge.presenter;

import android.app.AlertDialog;

import cn.telvobex.android.library.utility.download.model.DownloadInfo;
import cn.telvobex.feep.core.dialog.CommonDialog;

final class DownloadClickListener implements CommonDialog.ButtonClickListener {
    private final DetailPresenterImpl.FileDownloadListener listener;
    private final DownloadInfo info;

    private DownloadClickListener(DetailPresenterImpl.FileDownloadListener listener,
                                  DownloadInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        listener.openFile(info, dialog);
    }

    public static CommonDialog.ButtonClickListener create(DetailPresenterImpl.FileDownloadListener listener,
                                                           DownloadInfo info) {
        return new DownloadClickListener(listener, info);
    }
}
