/*
 * Opens a dialog for entering a new group nickname, reusing the base dialog layout with its text
 * field shown. The show listener and the confirm listener both receive that same EditText.
 */
package com.lanlevio.im_UIdemo;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevio.tools.ResourceTools;

final class RenameClickListener
  implements View.OnClickListener
{
  final IMDiscussInfoActivity activity;

  RenameClickListener(IMDiscussInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.renameDialog = new Dialog(this.activity, ResourceTools.getStyleId(this.activity, "basedialog"));
    // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView, or the
    // window rejects it.
    this.activity.renameDialog.requestWindowFeature(1);
    this.activity.renameDialog.setContentView(ResourceTools.getLayoutID(this.activity, "yzx_dialog_base"));
    TextView textView = (TextView)ResourceTools.getViewFromID(this.activity, "dialog_tv", this.activity.renameDialog.getWindow().getDecorView());
    textView.setText("输入新的群昵称");
    textView.setTextSize(16.0F);
    EditText editText = (EditText)ResourceTools.getViewFromID(this.activity, "dialog_et", this.activity.renameDialog.getWindow().getDecorView());
    // Shows the text field in the shared base layout.
    editText.setVisibility(View.VISIBLE);
    // The listener is attached before show() so it is in place when onShow fires.
    this.activity.renameDialog.setOnShowListener(new RenameShowListener(this, editText));
    this.activity.renameDialog.show();
    ResourceTools.getViewFromID(this.activity, "dialog_tv_cencel", this.activity.renameDialog.getWindow().getDecorView()).setOnClickListener(new DismissDialogListener(this));
    ResourceTools.getViewFromID(this.activity, "dialog_tv_sure", this.activity.renameDialog.getWindow().getDecorView()).setOnClickListener(new ModifyTitleListener(this, editText));
  }
}
