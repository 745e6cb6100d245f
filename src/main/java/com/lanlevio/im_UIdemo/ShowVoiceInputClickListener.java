/*
 * Switches the input area to voice mode on a tap, but only when the 330 ms debounce has passed and
 * the activity's playingPosition is -1.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

final class ShowVoiceInputClickListener
  implements View.OnClickListener
{
  final IMMessageActivity activity;

  ShowVoiceInputClickListener(IMMessageActivity paramIMMessageActivity)
  {
    this.activity = paramIMMessageActivity;
  }

  public final void onClick(View paramView)
  {
    if ((System.currentTimeMillis() - this.activity.lastSendTime >= 330L) && (this.activity.playingPosition == -1))
    {
      this.activity.lastSendTime = System.currentTimeMillis();
      // The tag 200 is set on operateLayout before hideMoreLayouts runs; after that the key layout
      // is hidden and the audio layout shown.
      this.activity.operateLayout.setTag(Integer.valueOf(200));
      this.activity.hideMoreLayouts();
      this.activity.keyLayout.setVisibility(View.GONE);
      this.activity.audioLayout.setVisibility(View.VISIBLE);
    }
  }
}
