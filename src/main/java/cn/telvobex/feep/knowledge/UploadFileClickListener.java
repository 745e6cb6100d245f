/*
 * Sends each click straight to UploadFileActivity's onClick, so one handler there serves every
 * view given this listener.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

final class UploadFileClickListener implements View.OnClickListener {

    private final UploadFileActivity activity;

    private UploadFileClickListener(UploadFileActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UploadFileActivity activity) {
        return new UploadFileClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onClick(view);
    }
}
