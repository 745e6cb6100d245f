/*
 * A LoadingDialog callback rather than a Runnable. When the loading dialog is cancelled, it hands
 * its stored AttachmentUploader to the activity's onReplyFinished.
 */
package cn.telvobex.feep.particular;

import cn.telvobex.feep.core.dialog.LoadingDialog;
import cn.telvobex.feep.core.network.upload.AttachmentUploader;

final class ParticularRequestRunnable implements LoadingDialog.Callback {
    private final ParticularActivity activity;
    private final AttachmentUploader request;

    private ParticularRequestRunnable(ParticularActivity activity, AttachmentUploader request) {
        this.activity = activity;
        this.request = request;
    }

    public static LoadingDialog.Callback create(ParticularActivity activity, AttachmentUploader request) {
        return new ParticularRequestRunnable(activity, request);
    }

    @Override
    public void onCancel() {
        activity.onReplyFinished(request);
    }
}
