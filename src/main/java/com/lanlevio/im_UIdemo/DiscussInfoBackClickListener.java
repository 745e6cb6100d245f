/*
 * Finishes the IMDiscussInfoActivity passed in at construction whenever the view it listens to is
 * clicked.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

final class DiscussInfoBackClickListener
  implements View.OnClickListener
{
  final IMDiscussInfoActivity activity;

  DiscussInfoBackClickListener(IMDiscussInfoActivity activity)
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
