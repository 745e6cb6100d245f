/*
 * Reacts to connectivity-change broadcasts by logging whether the network is connected. It passes
 * that flag as a Boolean in message code 5 to the activity's message handler.
 */
package com.lanlevio.im_UIdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.yzxtcp.tools.CustomLog;
import com.yzxtcp.tools.NetWorkTools;

final class NetworkChangeReceiver extends BroadcastReceiver
{
  final IMMessageActivity activity;

  NetworkChangeReceiver(IMMessageActivity paramIMMessageActivity)
  {
    this.activity = paramIMMessageActivity;
  }

  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    // Any other action delivered to this receiver is ignored.
    if (TextUtils.equals(paramIntent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE"))
    {
      CustomLog.e("网络连接判断" + NetWorkTools.isNetWorkConnect(this.activity));
      // A new Message is built for each broadcast, and the handler reads the connectivity flag
      // from obj.
      Message localMessage = new Message();
      localMessage.what = 5;
      localMessage.obj = Boolean.valueOf(NetWorkTools.isNetWorkConnect(this.activity));
      this.activity.messageHandler.sendMessage(localMessage);
    }
  }
}
