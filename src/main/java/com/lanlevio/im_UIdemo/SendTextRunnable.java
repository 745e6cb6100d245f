/*
 * Builds a text chat message for the current conversation on a worker thread and sends it through
 * the activity's IM manager. If the send succeeds, it passes the message to the activity's handler
 * as code 6.
 */
package com.lanlevio.im_UIdemo;

import android.os.Message;

import com.yzxIM.data.MSGTYPE;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.DiscussionChat;
import com.yzxIM.data.db.GroupChat;
import com.yzxIM.data.db.SingleChat;
import com.yzxtcp.tools.CustomLog;

final class SendTextRunnable
  implements Runnable
{
  final SendTextClickListener owner;
  /**
   * Text already converted by SendTextClickListener; it becomes the message content.
   */
  private final String content;

  SendTextRunnable(SendTextClickListener paramSendTextClickListener, String paramString)
  {
    this.owner = paramSendTextClickListener;
    this.content = paramString;
  }

  public final void run()
  {
    ChatMessage localChatMessage = null;
    // the message type follows the conversation's category
    switch (this.owner.activity.conversationInfo.getCategoryId())
    {
    case PERSONAL:
      localChatMessage = new SingleChat();
      break;
    case GROUP:
      localChatMessage = new GroupChat();
      break;
    case DISCUSSION:
      localChatMessage = new DiscussionChat();
      break;
    // Any category other than the three listed leaves the message null, and then nothing is sent
    // or posted.
    default:
      break;
    }
    if (localChatMessage != null)
    {
      // The sender id comes from userInfo.getName(), the nickname from userInfo.getType(), and the
      // target from the conversation's id.
      localChatMessage.setSenderId(this.owner.activity.userInfo.getName());
      localChatMessage.setNickName(this.owner.activity.userInfo.getType());
      localChatMessage.setTargetId(this.owner.activity.conversationInfo.getTargetId());
      localChatMessage.setMsgType(MSGTYPE.MSG_DATA_TEXT);
      localChatMessage.setContent(this.content);
      localChatMessage.setIsFromMyself(true);
      CustomLog.d("send voice targetId = " + this.owner.activity.conversationInfo.getTargetId());
      // The message reaches the handler only when sendmessage returns true; a false result ends
      // the run with nothing posted.
      if (this.owner.activity.imManager.sendmessage(localChatMessage))
      {
        Message localMessage = new Message();
        localMessage.obj = localChatMessage;
        localMessage.what = 6;
        // sendMessage queues the message on the handler's looper, which moves the result from this
        // worker thread to that thread.
        this.owner.activity.messageHandler.sendMessage(localMessage);
      }
    }
  }
}
