/*
 * On tap, shows the send button and hides the more container when the trimmed input has text. It
 * does the reverse when the input is empty or only spaces, as InputTextWatcher does, but leaves
 * the audio and key layouts alone.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

final class SendButtonClickListener
  implements View.OnClickListener
{
  final IMMessageActivity activity;

  SendButtonClickListener(IMMessageActivity paramIMMessageActivity)
  {
    this.activity = paramIMMessageActivity;
  }

  public final void onClick(View paramView)
  {
    String str = this.activity.inputEditText.getText().toString().trim();
    if ("".equals(str))
    {
      this.activity.sendButton.setVisibility(View.GONE);
      this.activity.moreContainer.setVisibility(View.VISIBLE);
      return;
    }
    this.activity.sendButton.setVisibility(View.VISIBLE);
    this.activity.moreContainer.setVisibility(View.GONE);
  }
}
