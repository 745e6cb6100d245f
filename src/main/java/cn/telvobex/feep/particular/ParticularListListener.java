/*
 * Receives attachment taps from ReplyAdapter. It passes the tapped view and the file list, as a
 * raw List, straight to the activity's showReplyAttachments.
 */
package cn.telvobex.feep.particular;

import android.view.View;

import cn.telvobex.feep.particular.views.ReplyAdapter;

import java.util.List;

final class ParticularListListener implements ReplyAdapter.OnAttachmentClickListener {
    private final ParticularActivity activity;

    private ParticularListListener(ParticularActivity activity) {
        this.activity = activity;
    }

    public static ReplyAdapter.OnAttachmentClickListener create(ParticularActivity activity) {
        return new ParticularListListener(activity);
    }

    @Override
    public void onAttachmentClick(View view, List fileList) {
        activity.showReplyAttachments(view, fileList);
    }
}
