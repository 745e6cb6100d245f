/*
 * Answers the logout dialog for IMLoginOutActivity by finishing that activity when the dialog is
 * cancelled.
 */
package com.lanlevio.im_UIdemo;

import com.lanlevio.mydefineview.YZXDialog;

final class LoginOutDialogListener
  implements YZXDialog.OnAlertViewClickListener
{
  final IMLoginOutActivity activity;

  LoginOutDialogListener(IMLoginOutActivity paramIMLoginOutActivity)
  {
    this.activity = paramIMLoginOutActivity;
  }

  public final void cancel()
  {
    this.activity.finish();
  }

  public final void confirm(String paramString)
  {
  }
}
