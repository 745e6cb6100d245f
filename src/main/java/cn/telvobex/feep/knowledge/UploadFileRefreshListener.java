/*
 * Bridges the attachment adapter's callback to UploadFileActivity: each time attachments are
 * removed, the activity's refresh runs.
 */
package cn.telvobex.feep.knowledge;

import cn.telvobex.feep.collaboration.adapter.AttachmentAdapter;

final class UploadFileRefreshListener implements AttachmentAdapter.Callback {

    private final UploadFileActivity activity;

    private UploadFileRefreshListener(UploadFileActivity activity) {
        this.activity = activity;
    }

    public static AttachmentAdapter.Callback create(UploadFileActivity activity) {
        return new UploadFileRefreshListener(activity);
    }

    @Override
    public void onAttachmentsRemoved() {
        // The listener adds no state or filtering, so every removal triggers a refresh.
        activity.refresh();
    }
}
