/*
 * Closes the extra input panels when the message list is touched, then lets the list handle the
 * touch itself.
 */
package com.lanlevio.im_UIdemo;

import android.view.MotionEvent;
import android.view.View;

final class MessageListTouchListener
  implements View.OnTouchListener
{
  final IMMessageActivity activity;

  MessageListTouchListener(IMMessageActivity paramIMMessageActivity)
  {
    this.activity = paramIMMessageActivity;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
      this.activity.hideMoreLayouts();
    // For moves and other actions, the panels are still closed while operateLayout is visible.
    // Returning false keeps scrolling working.
    if (this.activity.operateLayout.getVisibility() == View.VISIBLE)
      this.activity.hideMoreLayouts();
    return false;
  }
}
