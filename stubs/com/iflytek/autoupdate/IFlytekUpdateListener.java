// Stand-in for the iFlytek auto-update SDK (not served).
package com.iflytek.autoupdate;

public interface IFlytekUpdateListener {
    void onResult(int code, UpdateInfo info);
}
