/*
 * On a tap that is not within 330 ms of the last one, hides the soft keyboard if it is showing,
 * and otherwise sends code 4 to the activity's message handler.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardToggleClickListener
  implements View.OnClickListener
{
  final IMMessageActivity activity;

  KeyboardToggleClickListener(IMMessageActivity paramIMMessageActivity)
  {
    this.activity = paramIMMessageActivity;
  }

  public final void onClick(View paramView)
  {
    if (System.currentTimeMillis() - this.activity.lastSendTime < 330L)
      return;
    this.activity.lastSendTime = System.currentTimeMillis();
    View localView = this.activity.getWindow().peekDecorView();
    // peekDecorView can return null before the window is set up. In that case, as when the
    // keyboard is already hidden, the handler path is taken.
    if ((localView != null) && (!this.activity.keyboardHidden))
    {
      this.activity.playingPosition = this.activity.chatTypeNone;
      ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(localView.getWindowToken(), 0);
      return;
    }
    this.activity.messageHandler.sendEmptyMessage(4);
  }
}
