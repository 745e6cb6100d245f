package com.lanlevio.im_UIdemo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanlevio.tools.ResourceTools;
import com.yzxIM.data.db.ChatMessage;
import com.yzxtcp.tools.CustomLog;

import java.util.List;

final class MessageUiHandler extends Handler
{
  final IMMessageActivity activity;

  MessageUiHandler(IMMessageActivity paramIMMessageActivity)
  {
    this.activity = paramIMMessageActivity;
  }

  /**
   * Runs on the handler's looper. Each what code drives one UI change, and codes 8, 15 and 16 are
   * also queued from here as follow-ups.
   */
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 1:
      long l1 = System.currentTimeMillis();
      List localList = (List)paramMessage.obj;
      CustomLog.d("onReceiveMessage unreadcount:" + this.activity.unreadCount);
      // stop auto-scrolling only while the user reads older messages
      if ((this.activity.keyboardHidden) && (this.activity.operateLayout.getVisibility() != View.VISIBLE) && (this.activity.messageList.getLastVisiblePosition() != -1 + this.activity.messageList.getCount()))
        this.activity.messageList.setTranscriptMode(0);
      else
        this.activity.messageList.setTranscriptMode(2);
      synchronized (this.activity.messages)
      {
        // A batch of more than 20 replaces the list, while smaller batches append to it.
        if (localList.size() > 20)
          this.activity.messages.clear();
        this.activity.messages.addAll(localList);
        this.activity.messageAdapter.notifyDataSetChanged();
      }
      Log.i("IMMessageActivity", "来新消息共花费 = " + (System.currentTimeMillis() - l1) + "毫秒");
      // Message 16 refreshes the unread label once the list has changed.
      this.activity.messageHandler.sendEmptyMessage(16);
      return;
    case 2:
      // Codes 2 and 9 share this teardown: stop recording, reset the record widgets through 8
      // after 10 ms, then toast only if recordToastEnabled.
      IMMessageActivity.stopRecordTimer(this.activity);
      this.activity.imManager.stopVoiceRecord();
      this.activity.messageHandler.sendEmptyMessageDelayed(8, 10L);
      if (this.activity.autoScrollEnabled)
        Toast.makeText(this.activity, "录音时间小于1s，请重新录音", Toast.LENGTH_SHORT).show();
      return;
    case 3:
      if (this.activity.operateLayout.getVisibility() == View.GONE)
        this.activity.operateLayout.setVisibility(View.VISIBLE);
      this.activity.recordLayout.setVisibility(View.GONE);
      this.activity.moreLayout.setVisibility(View.GONE);
      this.activity.keyLayout.setVisibility(View.GONE);
      this.activity.audioLayout.setVisibility(View.VISIBLE);
      // The images panel appears 100 ms after the rest, through message 15.
      sendEmptyMessageDelayed(15, 100L);
      return;
    case 4:
      if (this.activity.operateLayout.getVisibility() == View.GONE)
        this.activity.operateLayout.setVisibility(View.VISIBLE);
      this.activity.audioLayout.setVisibility(View.GONE);
      this.activity.keyLayout.setVisibility(View.VISIBLE);
      this.activity.recordLayout.setVisibility(View.VISIBLE);
      this.activity.moreLayout.setVisibility(View.GONE);
      this.activity.imagesLayout.setVisibility(View.GONE);
      return;
    case 5:
      // obj must be a Boolean; null or any other type throws here.
      if (((Boolean)paramMessage.obj).booleanValue())
      {
        this.activity.networkLayout.setVisibility(View.GONE);
        return;
      }
      this.activity.networkLayout.setVisibility(View.VISIBLE);
      return;
    case 6:
      synchronized (this.activity.messages)
      {
        // obj is the ChatMessage posted by SendTextRunnable.
        this.activity.messages.add((ChatMessage)paramMessage.obj);
        this.activity.messageAdapter.notifyDataSetChanged();
        this.activity.messageHandler.sendEmptyMessage(16);
        return;
      }
    case 7:
      this.activity.messageAdapter.notifyDataSetChanged();
      this.activity.conversationInfo.clearMessagesUnreadStatus();
      this.activity.unreadCount = this.activity.imManager.getUnreadCountAll();
      // Counts above 99 show as "消息(99+)", 1 to 99 as the number, and zero or less as an empty
      // label. Case 16 repeats this without refreshing the list.
      if (this.activity.unreadCount > 99)
      {
        this.activity.unreadText.setText("消息(99+)");
        return;
      }
      if (this.activity.unreadCount > 0)
      {
        this.activity.unreadText.setText("消息(" + this.activity.unreadCount + ")");
        return;
      }
      this.activity.unreadText.setText("");
      return;
    case 8:
      this.activity.recordHintText.setText("按住说话");
      this.activity.recordLeftImage.setBackgroundResource(ResourceTools.getResourceDrawable(this.activity, "yzx_im_record_left0"));
      this.activity.recordRightImage.setBackgroundResource(ResourceTools.getResourceDrawable(this.activity, "yzx_im_record_right0"));
      this.activity.recordImage.setBackgroundResource(ResourceTools.getResourceDrawable(this.activity, "yzx_im_record"));
      return;
    case 9:
      IMMessageActivity.stopRecordTimer(this.activity);
      this.activity.imManager.stopVoiceRecord();
      this.activity.messageHandler.sendEmptyMessageDelayed(8, 10L);
      if (this.activity.autoScrollEnabled)
        Toast.makeText(this.activity, "录音异常,请检查录音权限是否被关闭", Toast.LENGTH_SHORT).show();
      return;
    case 10:
      this.activity.audioLayout.setVisibility(View.VISIBLE);
      this.activity.keyLayout.setVisibility(View.GONE);
      this.activity.messageList.setTranscriptMode(2);
      this.activity.messageAdapter.notifyDataSetChanged();
      return;
    case 11:
      if (this.activity.operateLayout.getVisibility() == View.GONE)
        this.activity.operateLayout.setVisibility(View.VISIBLE);
      this.activity.moreLayout.setVisibility(View.VISIBLE);
      this.activity.recordLayout.setVisibility(View.GONE);
      this.activity.imagesLayout.setVisibility(View.GONE);
      return;
    case 12:
      this.activity.finish();
      return;
    case 13:
      Intent localIntent3 = new Intent(this.activity, IMDiscussInfoActivity.class);
      localIntent3.putExtra("conversationinfo", this.activity.conversationInfo);
      this.activity.startActivityForResult(localIntent3, 606);
      return;
    case 14:
      Intent localIntent2 = new Intent(this.activity, IMMessageInfoActivity.class);
      localIntent2.putExtra("conversationinfo", this.activity.conversationInfo);
      this.activity.startActivityForResult(localIntent2, 600);
      return;
    case 15:
      this.activity.imagesLayout.setVisibility(View.VISIBLE);
      return;
    case 16:
      this.activity.conversationInfo.clearMessagesUnreadStatus();
      this.activity.unreadCount = this.activity.imManager.getUnreadCountAll();
      if (this.activity.unreadCount > 99)
      {
        this.activity.unreadText.setText("消息(99+)");
        return;
      }
      if (this.activity.unreadCount > 0)
      {
        this.activity.unreadText.setText("消息(" + this.activity.unreadCount + ")");
        return;
      }
      this.activity.unreadText.setText("");
      return;
    case 17:
    }
    // Only case 17 reaches here, since every other case returns first. Nothing opens when
    // chatMessage is null.
    if (this.activity.chatMessage != null)
    {
      Intent localIntent1 = new Intent(this.activity, IMBaiduMapActivity.class);
      localIntent1.putExtra("latitude", this.activity.chatMessage.getLocationMapMsg().getLatitude());
      localIntent1.putExtra("longitude", this.activity.chatMessage.getLocationMapMsg().getLongitude());
      localIntent1.putExtra("address", this.activity.chatMessage.getLocationMapMsg().getDetailAddr());
      this.activity.startActivity(localIntent1);
    }
  }
}
