/*
 * Opens IMCustomMsgActivity when its button is clicked and closes the activity's extra panels.
 */
package com.lanlevio.im_UIdemo;

import android.content.Intent;
import android.view.View;

final class OpenCustomMsgClickListener implements View.OnClickListener {
    final IMMessageActivity activity;

    OpenCustomMsgClickListener(IMMessageActivity activity1) {
        this.activity = activity1;
    }
    @Override
    public final void onClick(View paramView)
    {
        Intent localIntent = new Intent(this.activity,
                IMCustomMsgActivity.class);

        // The result comes back to the activity's onActivityResult under request code 303.
        this.activity.startActivityForResult(localIntent, 303);
        this.activity.hideMoreLayouts();
    }
}
