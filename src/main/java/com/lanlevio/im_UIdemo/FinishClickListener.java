/*
 * Click handler that finishes the friend-list activity it was built with, closing that screen when
 * the attached view is tapped.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

final class FinishClickListener
        implements android.view.View.OnClickListener {

    FinishClickListener(IMFriendListActivity imfriendlistactivity) {
        activity = imfriendlistactivity;
    }

    public final void onClick(View view) {
        activity.finish();
    }

    final IMFriendListActivity activity;
}
