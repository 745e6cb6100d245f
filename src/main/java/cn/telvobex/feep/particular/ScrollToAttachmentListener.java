/*
 * Forwards each click to the activity's scrollToAttachment with the clicked view.
 * ScrollToContentListener and ScrollToHeadListener do the same for other targets.
 */
package cn.telvobex.feep.particular;

import android.view.View;

final class ScrollToAttachmentListener implements View.OnClickListener {
    private final ParticularActivity activity;

    private ScrollToAttachmentListener(ParticularActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ParticularActivity activity) {
        return new ScrollToAttachmentListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.scrollToAttachment(v);
    }
}
