/*
 * Responds to a tap by calling IMMessageActivity.pickImage on the bound activity with argument 2,
 * where ChooseImageClickListener passes 1.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

final class TakePhotoClickListener
  implements View.OnClickListener
{
  final IMMessageActivity activity;

  TakePhotoClickListener(IMMessageActivity paramIMMessageActivity)
  {
    this.activity = paramIMMessageActivity;
  }

  public final void onClick(View paramView)
  {
    IMMessageActivity.pickImage(this.activity, 2);
  }
}
