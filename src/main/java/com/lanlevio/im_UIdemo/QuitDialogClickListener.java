/*
 * Shows a confirmation warning that after deleting and leaving, this discussion group's messages
 * will no longer be received. Its cancel and confirm buttons go to listeners that reach the
 * activity through this object.
 */
package com.lanlevio.im_UIdemo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.tools.ResourceTools;

final class QuitDialogClickListener
  implements View.OnClickListener
{
  final IMDiscussInfoActivity activity;

  QuitDialogClickListener(IMDiscussInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.alertDialog = new AlertDialog.Builder(this.activity).create();
    // show() comes before setContentView so the custom layout replaces the AlertDialog's own
    // content, and the button lookups depend on that layout.
    this.activity.alertDialog.show();
    this.activity.alertDialog.getWindow().setContentView(ResourceTools.getLayoutID(this.activity, "yzx_dialog_base"));
    ((TextView)ResourceTools.getViewFromID(this.activity, "dialog_tv", this.activity.alertDialog.getWindow().getDecorView())).setText("删除并退出后,将不再接收此讨论组信息");
    ResourceTools.getViewFromID(this.activity, "dialog_tv_cencel", this.activity.alertDialog.getWindow().getDecorView()).setOnClickListener(new QuitCancelClickListener(this));
    ResourceTools.getViewFromID(this.activity, "dialog_tv_sure", this.activity.alertDialog.getWindow().getDecorView()).setOnClickListener(new QuitSureClickListener(this));
  }
}
