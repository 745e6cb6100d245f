/*
 * Retries the download of a received voice message when its retry view is clicked, keeping the
 * stored status in step with the result.
 */
package com.lanlevio.im_UIdemo;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yzxIM.data.db.ChatMessage;

final class VoiceRedownloadClickListener implements View.OnClickListener {
    private final ChatMessage message;
    final IMMessageActivity.MessageAdapter adapter;

    VoiceRedownloadClickListener(IMMessageActivity.MessageAdapter parMessageAdatper, ChatMessage paramChatMessage) {
        this.adapter = parMessageAdatper;
        this.message = paramChatMessage;
    }

    @Override
    public final void onClick(View v) {
        Log.i("IMMessageActivity", "重新下载语音");
        // Status 1 is written to the database before the download starts, and status 3 replaces it
        // if the download fails to start.
        this.message.setSendStatusTodb(1);

        boolean downResult = adapter.activity.imManager.downloadVoice(this.message);

        if (downResult) {
            // On success the retry view is hidden and the parent's child at index 3 is shown, so
            // the row layout must keep that child order.
            v.setVisibility(View.GONE);
            RelativeLayout localRelativeLayout = (RelativeLayout) v.getParent();
            // The clicked view's parent must be a RelativeLayout, or this cast throws.
            localRelativeLayout.getChildAt(3).setVisibility(View.VISIBLE);

        } else {
            message.setSendStatusTodb(3);
            Toast.makeText(this.adapter.activity, "下载语音失败", Toast.LENGTH_SHORT).show();
        }
    }
}
