/*
 * Applies the outcome of member and quit requests on the activity's handler. Codes 1 and 2 commit
 * pending member additions or a removal to the lists behind the adapter. Codes 3 to 5 show failure
 * toasts for adding, removing and quitting.
 */
package com.lanlevio.im_UIdemo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DiscussMessageHandler
  implements Handler.Callback
{
  final IMDiscussInfoActivity activity;

  DiscussMessageHandler(IMDiscussInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean handleMessage(Message message)
  {
    // Any result ends the pending timeout
    if (this.activity.timeoutTimer != null)
    {
      this.activity.timeoutTimer.cancel();
      this.activity.timeoutTimer = null;
    }
    switch (message.what)
    {
    case 1:
      // Codes 1 and 2 depend on the activity having stored the pending members before the request.
      // The adapter is refreshed only after both lists change, so the rows stay in step.
      this.activity.memberList.addAll(this.activity.addedMembers);
      this.activity.memberInfoList.addAll(this.activity.addedMemberInfos);
      this.activity.memberAdapter.notifyDataSetChanged();
      break;
    case 2:
      this.activity.memberList.remove(this.activity.removedMember);
      this.activity.memberInfoList.remove(this.activity.removedMemberInfo);
      this.activity.memberAdapter.notifyDataSetChanged();
      break;
    case 3:
      Toast.makeText(this.activity, "添加成员失败(注：非注册用户无法加入)", Toast.LENGTH_SHORT).show();
      break;
    case 4:
      Toast.makeText(this.activity, "删除成员失败", Toast.LENGTH_SHORT).show();
      break;
    case 5:
      Toast.makeText(this.activity, "退出讨论组失败", Toast.LENGTH_SHORT).show();
      break;
    default:
      break;
    }
    return true;
  }
}
