/*
 * Routes every message of the activity's handler to updateRecordHint, whatever its what code.
 */
package com.lanlevio.im_UIdemo;

import android.os.Handler;
import android.os.Message;

final class MessageHandlerCallback implements Handler.Callback {
    final IMMessageActivity activity;

    MessageHandlerCallback(IMMessageActivity paramIMMessageActivity) {
        this.activity = paramIMMessageActivity;
    }

    @Override
    public final boolean handleMessage(Message paramMessage) {
        this.activity.updateRecordHint(paramMessage);
        // Returning true marks the message handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
