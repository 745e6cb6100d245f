/*
 * Handles the conversation-info button by branching on whether the conversation is a discussion.
 * Each branch sends a handler message at once if the keyboard is already hidden. Otherwise it
 * records a pending action in playingPosition and switches to text mode, and SizeChangeListener
 * sends the matching message once the layout resizes.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

import com.yzxIM.data.CategoryId;
import com.yzxtcp.tools.CustomLog;

final class DiscussionInfoClickListener implements View.OnClickListener {
    final IMMessageActivity activity;

    DiscussionInfoClickListener(IMMessageActivity paramIMMessageActivity1) {
        this.activity = paramIMMessageActivity1;
    }

    @Override
    public final void onClick(View paramView) {
        if (this.activity.conversationInfo.getCategoryId() == CategoryId.DISCUSSION) {
            // Nothing happens beyond a log line when the discussion info lookup returns null.
            if (this.activity.imManager.getDiscussionInfo(this.activity.conversationInfo.getTargetId()) != null) {
                if (this.activity.keyboardHidden) {
                    this.activity.messageHandler
                            .sendEmptyMessage(13);
                } else {
                    // SizeChangeListener turns position 16 into message code 13, so both paths end
                    // in the same message.
                    this.activity.playingPosition = 16;
                    IMMessageActivity.switchToTextMode(this.activity);
                }
            } else {
                CustomLog.e("DiscussionInfo == null");
            }


        } else {
            if (this.activity.keyboardHidden) {
                this.activity.messageHandler
                        .sendEmptyMessage(14);
            } else {
                // Position 32 is turned into message code 14 by SizeChangeListener, matching the
                // immediate branch above.
                this.activity.playingPosition = 32;
                IMMessageActivity.switchToTextMode(this.activity);
            }

        }
    }
}
