/*
 * Manages the soft keyboard when the custom operation bar changes visibility. When the bar becomes
 * visible, the keyboard is hidden. When it leaves visible state and the bar's tag is 200, the
 * keyboard is toggled once through the input method manager, and the tag is cleared so later
 * changes do not toggle it again.
 */
package com.lanlevio.im_UIdemo;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanlevio.mydefineview.YZXVisibleLinearLayout;
import com.yzxtcp.tools.CustomLog;

final class SoftInputVisibilityListener implements
        YZXVisibleLinearLayout.OnVisibilityChangedListener {
    final IMMessageActivity activity;

    SoftInputVisibilityListener(IMMessageActivity paramIMMessageActivity) {
        this.activity = paramIMMessageActivity;
    }

    @Override
    public final void onVisibilityChanged(View paramView, int visible) {
        // 0 is View.VISIBLE, so the keyboard is closed whenever the bar is shown.
        if (visible == 0) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
            CustomLog.v("hide operate bar visible = " + visible);
        } else {
            // A non-null tag must be an Integer, or this cast throws.
            if(paramView.getTag() != null  && (Integer)paramView.getTag() == 200){
                View contentView = activity.getWindow().peekDecorView();
                // The toggle is skipped while the window has no decor view yet.
                if (contentView != null) {
                    InputMethodManager im = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The tag is cleared after checking, so each tag of 200 causes at most one toggle.
                paramView.setTag(null);
            }
        }
    }
}
