// Stand-in for the iFlytek auto-update SDK (not served): every check answers "no update".
package com.iflytek.autoupdate;

import android.content.Context;

public class IFlytekUpdate {

    /** 检查结果: 没有新版本 */
    public static final int UPDATE_NO = 1;

    public static IFlytekUpdate getInstance(Context context) {
        return new IFlytekUpdate();
    }

    public void autoUpdate(Context context, IFlytekUpdateListener listener) {
        listener.onResult(UPDATE_NO, null);
    }

    public void showUpdateInfo(Context context, UpdateInfo info) {
    }
}
