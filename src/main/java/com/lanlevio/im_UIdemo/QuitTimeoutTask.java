/*
 * Fires on the Timer's thread when a quit request gets no answer in time. It logs the timeout,
 * closes any progress dialog and posts code 5 so the handler shows the quit-failed toast.
 */
package com.lanlevio.im_UIdemo;

import com.yzxtcp.tools.CustomLog;

import java.util.TimerTask;

final class QuitTimeoutTask extends TimerTask
{
  final QuitSureClickListener quitSureListener;

  QuitTimeoutTask(QuitSureClickListener quitSureListener)
  {
    this.quitSureListener = quitSureListener;
  }

  @Override
  public final void run()
  {
    CustomLog.d("退出讨论组超时");
    if (this.quitSureListener.quitDialogListener.activity.progressDialog != null)
      this.quitSureListener.quitDialogListener.activity.progressDialog.dismiss();
    this.quitSureListener.quitDialogListener.activity.handler.sendEmptyMessage(5);
  }
}
