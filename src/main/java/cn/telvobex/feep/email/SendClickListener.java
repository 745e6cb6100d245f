/*
 * Toolbar click listener that forwards each click on the send text to the activity's onSendClick.
 * create is the only way to build one.
 */
package cn.telvobex.feep.email;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
    private final NewAndReplyMailActivity activity;

    private SendClickListener(NewAndReplyMailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NewAndReplyMailActivity activity) {
        return new SendClickListener(activity);
    }

    @Override
    public void onClick(View arg0) {
        this.activity.onSendClick(arg0);
    }
}
