/*
 * Cancels the quit-group confirmation by dismissing the dialog the quit click listener stored on
 * the activity, leaving membership unchanged.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

final class QuitCancelClickListener
  implements View.OnClickListener
{
  final QuitDialogClickListener quitDialogListener;

  QuitCancelClickListener(QuitDialogClickListener quitDialogListener)
  {
    this.quitDialogListener = quitDialogListener;
  }

  @Override
  public final void onClick(View view)
  {
    this.quitDialogListener.activity.alertDialog.dismiss();
  }
}
