/*
 * Opens or closes the more-options panel on a tap, first hiding the soft keyboard if it is
 * showing.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowMoreClickListener
  implements View.OnClickListener
{
  final IMMessageActivity activity;

  ShowMoreClickListener(IMMessageActivity paramIMMessageActivity)
  {
    this.activity = paramIMMessageActivity;
  }

  public final void onClick(View paramView)
  {
    if (System.currentTimeMillis() - this.activity.lastSendTime < 330L)
      return;
    this.activity.lastSendTime = System.currentTimeMillis();
    // The window token comes from the tapped view itself, while the other listeners use the decor
    // view.
    if ((paramView != null) && (!this.activity.keyboardHidden))
    {
      this.activity.playingPosition = this.activity.chatTypeDiscussion;
      ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(paramView.getWindowToken(), 0);
      return;
    }
    // When the panel is closed, operateLayout and moreLayout open and recordLayout and
    // imagesLayout close, so only one panel shows. When it is open, everything is hidden and the
    // keyboard is toggled back with flag 2, HIDE_NOT_ALWAYS.
    if (this.activity.moreLayout.getVisibility() == View.GONE)
    {
      this.activity.operateLayout.setVisibility(View.VISIBLE);
      this.activity.moreLayout.setVisibility(View.VISIBLE);
      this.activity.recordLayout.setVisibility(View.GONE);
      this.activity.imagesLayout.setVisibility(View.GONE);
      return;
    }
    this.activity.hideMoreLayouts();
    ((InputMethodManager)this.activity.getSystemService("input_method")).toggleSoftInput(0, 2);
  }
}
