/*
 * Gives a button on IMBaiduMapActivity pressed feedback by changing its text colour as a touch
 * starts and ends.
 */
package com.lanlevio.im_UIdemo;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.lanlevio.tools.ResourceTools;

final class MapMoreButtonTouchListener
  implements View.OnTouchListener
{
  final IMBaiduMapActivity activity;

  MapMoreButtonTouchListener(IMBaiduMapActivity paramIMBaiduMapActivity)
  {
    this.activity = paramIMBaiduMapActivity;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    Button localButton = (Button)paramView;
    switch (paramMotionEvent.getAction())
    {
    // Action 0 is ACTION_DOWN, and -1 is the colour int for opaque white. Actions 1 and 3,
    // ACTION_UP and ACTION_CANCEL, restore the colour named more_operate_p.
    case 0:
      localButton.setTextColor(-1);
      break;
    case 1:
    case 3:
      localButton.setTextColor(this.activity.getResources().getColor(ResourceTools.getColorId(this.activity, "more_operate_p")));
      break;
    default:
      break;
    }
    // Returning false leaves the event unconsumed, so the button still gets its normal click
    // handling.
    return false;
  }
}
