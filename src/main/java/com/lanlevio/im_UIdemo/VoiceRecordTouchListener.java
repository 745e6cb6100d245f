/*
 * Drives voice recording from touches on the record button. A press starts playback cleanup, the
 * record timer and a recording into a new audio file, with VoiceRecordListener as the callback.
 * Release or cancel stops the timer and the recording and sends code 8 after 10 ms. lastTapTime is
 * set only on release, and presses and releases within one second of it are ignored, which blocks
 * rapid repeated taps. Vertical movement decides through recordPressed whether the finished
 * recording is sent.
 */
package com.lanlevio.im_UIdemo;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.yzxtcp.tools.FileTools;

final class VoiceRecordTouchListener implements View.OnTouchListener {
    final IMMessageActivity activity;

    VoiceRecordTouchListener(IMMessageActivity paramIMMessageActivity) {
        this.activity = paramIMMessageActivity;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN: // 按下录制
            // A press within one second of the last accepted release starts nothing; with a
            // release at 5000 ms, a press at 5600 ms is ignored.
            if (System.currentTimeMillis() - this.activity.lastTapTime >= 1000) {
                // A voice message still playing is stopped and its animation is reset to the first
                // frame before recording begins.
                if (this.activity.voiceStatus.getPos() >= 0 && this.activity.voiceStatus.isStatus()) {
                    this.activity.imManager.stopPlayerVoice();
                    this.activity.voiceAnimation.selectDrawable(0);
                    this.activity.voiceAnimation.stop();
                    this.activity.voiceStatus.clear();

                }
                this.activity.imManager.stopPlayerVoice();
                // The timer feeds TickTimerTask, which posts the elapsed seconds to the UI
                // handler.
                IMMessageActivity.startRecordTimer(this.activity);
                // The file name is taken from the conversation's target ID.
                String str = FileTools
                        .createAudioFileName(this.activity.conversationInfo.getTargetId());

                this.activity.recordPressed = true;
                this.activity.autoScrollEnabled = true;
                this.activity.imManager.startVoiceRecord(str, new VoiceRecordListener(this));
                // The file name is stored on the record image so VoiceRecordListener can attach it
                // as the message path.
                this.activity.recordImage.setTag(str);

            }
            break;
        case MotionEvent.ACTION_CANCEL: // 取消录制
            this.activity.autoScrollEnabled = false;
            IMMessageActivity.stopRecordTimer(this.activity);
            this.activity.imManager.stopVoiceRecord();
            // Code 8 is sent 10 ms later rather than at once.
            this.activity.messageHandler.sendEmptyMessageDelayed(8, 10);
            break;
        case MotionEvent.ACTION_UP: // 停止录制

            // A release under one second after the last accepted one does not stop the recording
            // and does not update lastTapTime.
            if (System.currentTimeMillis() - this.activity.lastTapTime < 1000) { // 点击间隔不足一秒
                // The toast shows at most once, until VoiceRecordListener sets showTimeStamps true
                // again.
                if (this.activity.showTimeStamps) {
                    Toast.makeText(this.activity, "你有必要点的这么快吗！请慢点！", Toast.LENGTH_SHORT).show();
                    this.activity.showTimeStamps = false;
                }
            } else {

                // Only this branch updates lastTapTime, so the one-second window always runs from
                // the last accepted release.
                this.activity.lastTapTime = System.currentTimeMillis();

                IMMessageActivity.stopRecordTimer(this.activity);
                this.activity.imManager.stopVoiceRecord();
                this.activity.messageHandler.sendEmptyMessageDelayed(8, 10);

            }
            break;
        case MotionEvent.ACTION_MOVE:
            // 如果滑动离开当前view 终止消息处理
            if (paramMotionEvent.getY() < 0.0F) {
                // A y below 0 means the finger has moved above the button's top edge, which
                // cancels sending when the recording ends.
                this.activity.recordPressed = false;
            } else {
                this.activity.recordPressed = true;
            }
            break;
        default:
            break;
        }

        // Consuming every event keeps the later MOVE and UP events coming to this listener.
        return true;
    }
}
