/*
 * Opens IMBaiduMapActivity for a location message, handing it the current conversation, and closes
 * the extra panels.
 */
package com.lanlevio.im_UIdemo;

import android.content.Intent;
import android.view.View;

final class OpenMapClickListener implements View.OnClickListener {
    final IMMessageActivity activity;

    OpenMapClickListener(IMMessageActivity paramIMMessageActivity) {
        this.activity = paramIMMessageActivity;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent(this.activity,
                IMBaiduMapActivity.class);
        localIntent.putExtra("conversationinfo", this.activity.conversationInfo);
        // The result comes back to the activity's onActivityResult under request code 202.
        this.activity.startActivityForResult(localIntent, 202);
        this.activity.hideMoreLayouts();
    }
}
