/*
 * Stops any playing voice, clears the conversation's unread marks and then runs action 12.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

final class StopPlayAndClearClickListener implements View.OnClickListener {
    final IMMessageActivity activity;

    StopPlayAndClearClickListener(IMMessageActivity paramIMMessageActivity) {
        this.activity = paramIMMessageActivity;
    }

    @Override
    public final void onClick(View paramView) {

        this.activity.imManager.stopPlayerVoice();
        this.activity.conversationInfo.clearMessagesUnreadStatus();
        // If the keyboard is already hidden, code 12 is sent at once. Otherwise position 8 is
        // stored and SizeChangeListener sends 12 after the resize.
        if (this.activity.keyboardHidden) {
            this.activity.messageHandler
                    .sendEmptyMessage(12);
        } else {
            this.activity.playingPosition = 8;
            IMMessageActivity.switchToTextMode(this.activity);
        }
    }
}
