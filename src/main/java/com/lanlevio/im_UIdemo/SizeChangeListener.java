/*
 * Turns a resize of the chat's root layout into keyboard state and deferred actions. When the
 * first size argument exceeds the second, the keyboard counts as hidden and the action stored in
 * playingPosition is sent as a handler message. Otherwise the keyboard counts as shown and code 10
 * is sent. playingPosition is reset after every call, so a stored action fires only once.
 */
package com.lanlevio.im_UIdemo;

import com.lanlevio.mydefineview.ResizeRelativeLayout;

final class SizeChangeListener implements
        ResizeRelativeLayout.OnSizeChangeListener {
    final IMMessageActivity activity;

    SizeChangeListener(IMMessageActivity paramIMMessageActivity) {
        this.activity = paramIMMessageActivity;
    }

    @Override
    public final void onSizeChange(int width, int height) {
        if (width > height) {
            this.activity.keyboardHidden = true;
            // Fixed positions map to codes: 8 to 12, 16 to 13, 32 to 14 and 64 to 17; chatType
            // fields are compared first.
            if (this.activity.playingPosition == this.activity.chatTypeNone) {
                this.activity.messageHandler.sendEmptyMessage(4);
            } else if (this.activity.playingPosition == this.activity.chatTypeDiscussion) {
                this.activity.messageHandler.sendEmptyMessage(11);
            } else if (this.activity.playingPosition == this.activity.chatTypePersonal) {
                this.activity.messageHandler.sendEmptyMessage(3);
            } else if (this.activity.playingPosition == 8) {
                this.activity.messageHandler.sendEmptyMessage(12);
            } else if (this.activity.playingPosition == 16) {
                this.activity.messageHandler.sendEmptyMessage(13);

            } else if (this.activity.playingPosition == 32) {
                this.activity.messageHandler.sendEmptyMessage(14);

            }

            else if (this.activity.playingPosition == 64) {
                this.activity.messageHandler.sendEmptyMessage(17);

            }
        } else {
            this.activity.keyboardHidden = false;
            this.activity.messageHandler.sendEmptyMessage(10);
        }
         // Reset to -1 so a later resize does not send the same action again.
         this.activity.playingPosition = -1;
    }
}
