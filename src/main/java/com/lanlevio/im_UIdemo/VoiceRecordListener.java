/*
 * Receives the end of a voice recording started by VoiceRecordTouchListener and, while the finger
 * still counts as pressed, turns it into an outgoing voice message. A length of zero or less and a
 * length of exactly 100 only send handler codes 2 and 9. Any other length builds the chat object
 * that matches the conversation type and sends it through the IM manager. On success the message
 * is posted to the activity's handler with code 6.
 */
package com.lanlevio.im_UIdemo;

import android.os.Message;

import com.yzxIM.data.MSGTYPE;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.DiscussionChat;
import com.yzxIM.data.db.GroupChat;
import com.yzxIM.data.db.SingleChat;
import com.yzxIM.listener.RecordListener;
import com.yzxtcp.tools.CustomLog;

final class VoiceRecordListener implements RecordListener {
    final VoiceRecordTouchListener touchListener;

    VoiceRecordListener(VoiceRecordTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Playback end needs no handling here.
     */
    @Override
    public void onFinishedPlayingVoice() {
    }

    @Override
    public void onFinishedRecordingVoice(int seconds) {
        // recordPressed goes false when the finger slides above the record button, so the
        // recording then ends with no message and no code.
        if (this.touchListener.activity.recordPressed)
            if (seconds <= 0)
                this.touchListener.activity.messageHandler.sendEmptyMessage(2);
            else if (seconds == 100) {
                this.touchListener.activity.messageHandler.sendEmptyMessage(9);
            } else {
                // Setting this flag lets VoiceRecordTouchListener show its fast-tap toast once on
                // the next quick release.
                this.touchListener.activity.showTimeStamps = true;
                ChatMessage msg = null;

                // For a category other than the three listed, msg stays null and nothing is sent.
                switch (this.touchListener.activity.conversationInfo.getCategoryId()) {
            case PERSONAL:
                msg = new SingleChat();
                break;
            case GROUP:
                msg = new GroupChat();
                break;
            case DISCUSSION:
                msg = new DiscussionChat();
                break;
            default:
                break;
                }
                if (msg != null) {
                    msg.setSenderId(this.touchListener.activity.userInfo.getName());
                    msg.setNickName(this.touchListener.activity.userInfo.getType());
                    msg.setTargetId(this.touchListener.activity.conversationInfo.getTargetId());
                    msg.setMsgType(MSGTYPE.MSG_DATA_VOICE);
                    // The tag holds the file name that VoiceRecordTouchListener stored when
                    // recording began.
                    msg.setPath(this.touchListener.activity.recordImage.getTag().toString());
                    // The length is stored as text, so a 7-second recording has content "7".
                    msg.setContent(String.valueOf(seconds));
                    msg.setIsFromMyself(true);

                    boolean b = this.touchListener.activity.imManager.sendmessage(msg);

                    if (b) {
                        CustomLog.d("send voic msg success");
                        // The handler gets the sent message in obj so it can be shown under code
                        // 6.
                        Message hdMsg = this.touchListener.activity.messageHandler.obtainMessage();
                        hdMsg.obj = msg;
                        hdMsg.what = 6;
                        this.touchListener.activity.messageHandler.sendMessage(hdMsg);
                    }
                }
            }
    }
}
