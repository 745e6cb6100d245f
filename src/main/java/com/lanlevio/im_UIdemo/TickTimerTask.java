/*
 * Timer task for voice recording that posts the elapsed seconds to the activity's UI handler on
 * each run.
 */
package com.lanlevio.im_UIdemo;

import java.util.TimerTask;

final class TickTimerTask extends TimerTask {
    final IMMessageActivity activity;

    TickTimerTask(IMMessageActivity paramIMMessageActivity) {
        this.activity = paramIMMessageActivity;
    }

    @Override
    public final void run() {
        // The count is sent before it is incremented, so the first run posts 0, the next 1, and so
        // on.
        this.activity.uiHandler.obtainMessage(this.activity.recordSeconds).sendToTarget();
        this.activity.recordSeconds = (1 + this.activity.recordSeconds);
    }
}
