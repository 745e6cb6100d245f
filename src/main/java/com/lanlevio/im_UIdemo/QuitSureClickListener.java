/*
 * Confirms leaving: closes the dialog, sends the quit request for the activity's discussion id,
 * starts a timeout and shows a progress dialog while waiting.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

import java.util.Timer;

final class QuitSureClickListener
  implements View.OnClickListener
{
  final QuitDialogClickListener quitDialogListener;

  QuitSureClickListener(QuitDialogClickListener quitDialogListener)
  {
    this.quitDialogListener = quitDialogListener;
  }

  @Override
  public final void onClick(View view)
  {
    this.quitDialogListener.activity.alertDialog.dismiss();
    this.quitDialogListener.activity.imManager.quitDiscussionGroup(this.quitDialogListener.activity.discussionId);
    // Report a failure if no answer arrives within 30 seconds
    this.quitDialogListener.activity.timeoutTimer = new Timer();
    this.quitDialogListener.activity.timeoutTimer.schedule(new QuitTimeoutTask(this), 30000L);
    this.quitDialogListener.activity.showProgressDialog("正在退出");
  }
}
