/*
 * Switches the chat input between the soft keyboard and the image panel on a tap. It reads and
 * updates keyboard and panel state held on IMMessageActivity.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class EmojiToggleClickListener
  implements View.OnClickListener
{
  final IMMessageActivity activity;

  EmojiToggleClickListener(IMMessageActivity paramIMMessageActivity)
  {
    this.activity = paramIMMessageActivity;
  }

  public final void onClick(View paramView)
  {
    // ignore clicks that come within 330 ms of the previous one
    if (System.currentTimeMillis() - this.activity.lastSendTime >= 330L)
    {
      // Taking the time before acting starts the 330 ms window from each accepted tap.
      this.activity.lastSendTime = System.currentTimeMillis();
      View localView = this.activity.getWindow().peekDecorView();
      // The cases are checked in order. If the keyboard is showing, it is hidden; if the image
      // panel is gone, the message handler gets code 3; otherwise the extra panels close and the
      // keyboard comes back.
      if ((localView != null) && (!this.activity.keyboardHidden))
      {
        this.activity.playingPosition = this.activity.chatTypePersonal;
        ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(localView.getWindowToken(), 0);
      }
      else if (this.activity.imagesLayout.getVisibility() == View.GONE)
      {
        this.activity.messageHandler.sendEmptyMessage(3);
      }
      else
      {
        // hideMoreLayouts runs before toggleSoftInput, whose second argument 2 is
        // InputMethodManager.HIDE_NOT_ALWAYS.
        this.activity.hideMoreLayouts();
        ((InputMethodManager)this.activity.getSystemService("input_method")).toggleSoftInput(0, 2);
      }
    }
  }
}
