// Stands in for the yzx IM SDK (com.yzxIM): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxIM.listener;

import com.yzxIM.data.db.ChatMessage;

import java.util.List;

public interface MessageListener {
    void onSendMsgRespone(ChatMessage msg);

    /** A non-empty list of ChatMessage. */
    void onReceiveMessage(List messages);

    void onDownloadAttachedProgress(String msgId, String path, int progress, int status);
}
