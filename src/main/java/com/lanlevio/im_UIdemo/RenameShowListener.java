/*
 * Runs when the rename dialog appears. It moves the cursor to the end of the nickname field and
 * toggles the soft keyboard so the user can type at once.
 */
package com.lanlevio.im_UIdemo;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class RenameShowListener
  implements DialogInterface.OnShowListener
{
  final RenameClickListener renameListener;
  /**
   * Holds the same field the confirm listener reads, so onShow acts on the visible input.
   */
  private final EditText editText;

  RenameShowListener(RenameClickListener renameListener, EditText editText)
  {
    this.renameListener = renameListener;
    this.editText = editText;
  }

  @Override
  public final void onShow(DialogInterface dialog)
  {
    // Put the cursor at the end and bring up the keyboard
    this.editText.setSelection(this.editText.getText().toString().length());
    ((InputMethodManager)this.renameListener.activity.getSystemService("input_method")).toggleSoftInput(0, 2);
  }
}
