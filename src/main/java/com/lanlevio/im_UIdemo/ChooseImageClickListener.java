/*
 * Responds to a tap by calling IMMessageActivity.pickImage on the bound activity with argument 1,
 * where TakePhotoClickListener passes 2.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

final class ChooseImageClickListener
  implements View.OnClickListener
{
  final IMMessageActivity activity;

  ChooseImageClickListener(IMMessageActivity paramIMMessageActivity)
  {
    this.activity = paramIMMessageActivity;
  }

  public final void onClick(View paramView)
  {
    IMMessageActivity.pickImage(this.activity, 1);
  }
}
