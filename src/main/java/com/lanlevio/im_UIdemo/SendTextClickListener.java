/*
 * Sends the typed text on tap. It converts the input's emoji to codes, hands the string to a new
 * thread running SendTextRunnable, and clears the input.
 */
package com.lanlevio.im_UIdemo;

import android.text.Editable;
import android.view.View;

final class SendTextClickListener
  implements View.OnClickListener
{
  final IMMessageActivity activity;

  SendTextClickListener(IMMessageActivity paramIMMessageActivity)
  {
    this.activity = paramIMMessageActivity;
  }

  public final void onClick(View paramView)
  {
    Editable localEditable = this.activity.inputEditText.getText();
    String str = IMMessageActivity.replaceEmojiWithCodes(localEditable);
    new Thread(new SendTextRunnable(this, str)).start();
    // The input can be cleared right away because the text was already turned into a String before
    // the thread started.
    this.activity.inputEditText.setText("");
  }
}
