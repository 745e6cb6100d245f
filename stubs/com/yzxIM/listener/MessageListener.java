// Stands in for the yzx IM SDK (com.yzxIM): a small local replacement, written from the app's calls.
package com.yzxIM.listener;

import com.yzxIM.data.db.ChatMessage;

import java.util.List;

public interface MessageListener {
    void onSendMsgRespone(ChatMessage msg);

    /** A non-empty list of ChatMessage. */
    void onReceiveMessage(List messages);

    void onDownloadAttachedProgress(String msgId, String path, int progress, int status);
}
