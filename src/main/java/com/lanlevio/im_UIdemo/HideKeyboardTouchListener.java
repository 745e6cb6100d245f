/*
 * Touch listener that switches to text mode and hides the extra panels as soon as a finger goes
 * down on the view it is attached to.
 */
package com.lanlevio.im_UIdemo;

import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardTouchListener implements View.OnTouchListener {
    final IMMessageActivity activity;

    HideKeyboardTouchListener(IMMessageActivity paramIMMessageActivity) {
        this.activity = paramIMMessageActivity;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent event) {
        // 隐藏软件 与更多
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            IMMessageActivity.switchToTextMode(this.activity);
            this.activity.hideMoreLayouts();
        }

        // Returning false leaves the event unconsumed, so the touched view still scrolls or clicks
        // normally.
        return false;
    }
}
