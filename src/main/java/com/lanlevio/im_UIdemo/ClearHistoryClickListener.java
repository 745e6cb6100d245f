/*
 * Builds and shows a dialog asking whether to clear this group's chat history. Its cancel and
 * confirm buttons go to listeners that reach the activity through this object.
 */
package com.lanlevio.im_UIdemo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.tools.ResourceTools;

final class ClearHistoryClickListener
  implements View.OnClickListener
{
  final IMDiscussInfoActivity activity;

  ClearHistoryClickListener(IMDiscussInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // The dialog is kept on the activity because both button listeners dismiss it through that
    // field.
    this.activity.alertDialog = new AlertDialog.Builder(this.activity).create();
    this.activity.alertDialog.show();
    // The layout is set after show() so it replaces the content the AlertDialog installs when
    // first shown. The button lookups below depend on this layout.
    this.activity.alertDialog.getWindow().setContentView(ResourceTools.getLayoutID(this.activity, "yzx_dialog_base"));
    ((TextView)ResourceTools.getViewFromID(this.activity, "dialog_tv", this.activity.alertDialog.getWindow().getDecorView())).setText("确定清空该群的聊天记录吗？");
    ResourceTools.getViewFromID(this.activity, "dialog_tv_cencel", this.activity.alertDialog.getWindow().getDecorView()).setOnClickListener(new ClearHistoryCancelListener(this));
    ResourceTools.getViewFromID(this.activity, "dialog_tv_sure", this.activity.alertDialog.getWindow().getDecorView()).setOnClickListener(new ClearHistorySureListener(this));
  }
}
