// Stand-in for the iFlytek auto-update SDK (com.iflytek.autoupdate), which is not served: every check answers
// "no update".
package com.iflytek.autoupdate;

import android.content.Context;

public class IFlytekUpdate {

    private static IFlytekUpdate instance;

    public static synchronized IFlytekUpdate getInstance(Context context) {
        if (instance == null) {
            instance = new IFlytekUpdate();
        }
        return instance;
    }

    /** Checks now, whatever the check interval. */
    public void forceUpdate(Context context, IFlytekUpdateListener listener) {
        listener.onResult(UpdateErrorCode.OK, new UpdateInfo());
    }

    public void showUpdateInfo(Context context, UpdateInfo info) {
    }
}
