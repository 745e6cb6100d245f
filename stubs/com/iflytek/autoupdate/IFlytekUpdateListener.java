// Stand-in for the iFlytek auto-update SDK (com.iflytek.autoupdate), which is not served.
package com.iflytek.autoupdate;

public interface IFlytekUpdateListener {

    void onResult(int errorCode, UpdateInfo info);
}
