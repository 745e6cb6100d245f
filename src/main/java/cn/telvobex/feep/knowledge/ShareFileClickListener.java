/*
 * Sends each click straight to ShareFileActivity's own onClick, so a single handler there serves
 * every view given this listener.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;

final class ShareFileClickListener implements View.OnClickListener {

    private final ShareFileActivity activity;

    private ShareFileClickListener(ShareFileActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ShareFileActivity activity) {
        return new ShareFileClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onClick(view);
    }
}
