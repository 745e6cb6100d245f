/*
 * Forwards the confirm click of the large-attachment dialog to the AttachmentUploader, carrying
 * the request so the uploader can dismiss the dialog and start the upload without rechecking
 * sizes.
 */
package cn.telvobex.feep.core.network.upload;

import android.app.AlertDialog;

import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.core.network.request.FileRequest;

final class ConfirmClickListener implements CommonDialog.ButtonClickListener {

    private final AttachmentUploader uploader;
    private final FileRequest request;

    private ConfirmClickListener(AttachmentUploader uploader, FileRequest request) {
        this.uploader = uploader;
        this.request = request;
    }

    /**
     * The constructor is private, so instances come only from this factory, typed as the dialog's
     * listener interface.
     */
    public static CommonDialog.ButtonClickListener create(AttachmentUploader uploader, FileRequest request) {
        return new ConfirmClickListener(uploader, request);
    }

    @Override
    public void onClick(AlertDialog dialog) {
        uploader.onUploadConfirmed(request, dialog);
    }
}
