/*
 * Handles status messages for the friend-list activity on the handler's thread. What-codes 1 and 2
 * both cancel and clear the activity's progress dialog, and 1 also shows a short toast. Code 3
 * shows a different toast without touching the dialog, and any other code does nothing.
 */
package com.lanlevio.im_UIdemo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class FriendListHandler extends Handler {

    final IMFriendListActivity activity;

    FriendListHandler(IMFriendListActivity imfriendlistactivity) {
        activity = imfriendlistactivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                    // Clearing the field makes a later 1 or 2 skip the dialog through the null
                    // check above, instead of cancelling it twice.
                    activity.progressDialog = null;
                }
				Toast.makeText(activity,
				        "\u521B\u5EFA\u8BA8\u8BBA\u7EC4\u5931\u8D25(\u6CE8\uFF1A\u975E\u6CE8\u518C\u7528\u6237\u65E0\u6CD5\u52A0\u5165)",
				        Toast.LENGTH_SHORT).show();
                break;

            case 2:
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                    activity.progressDialog = null;
                }
                break;

            // Code 3 leaves progressDialog untouched; it only shows its own toast.
            case 3:
                Toast.makeText(activity, "\u521B\u5EFA\u8BA8\u8BBA\u7EC4\u8D85\u65F6", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }
}
