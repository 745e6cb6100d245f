package com.lanlevio.im_UIdemo;

import android.view.View;

final class FinishClickListener2
  implements View.OnClickListener
{
  final IMDiscussInfoActivity activity;

  FinishClickListener2(IMDiscussInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Back control: closes the discussion info screen.
    this.activity.finish();
  }
}
