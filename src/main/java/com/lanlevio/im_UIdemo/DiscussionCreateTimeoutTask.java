/*
 * Runs when creating a discussion group has not finished in time. It logs the timeout, closes the
 * activity's progress dialog if one exists, and sends message code 3 to the activity's handler.
 */
package com.lanlevio.im_UIdemo;

import com.yzxtcp.tools.CustomLog;

import java.util.TimerTask;

final class DiscussionCreateTimeoutTask extends TimerTask
{
  final DiscussionCreator owner;

  DiscussionCreateTimeoutTask(DiscussionCreator paramDiscussionCreator)
  {
    this.owner = paramDiscussionCreator;
  }

  public final void run()
  {
    CustomLog.d("创建讨论组超时");
    if (this.owner.activity.progressDialog != null)
      this.owner.activity.progressDialog.dismiss();
    this.owner.activity.handler.sendEmptyMessage(3);
  }
}
