// Stand-in for the Sangfor SSL VPN SDK (not served): connects to nothing and reports success as the
// SDK does: init succeeds (vpnCallback 1), the name/password login succeeds (vpnCallback 2, auth 17).
package com.sangfor.ssl;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class SangforAuth {

    private static final SangforAuth INSTANCE = new SangforAuth();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IVpnDelegate delegate;

    public static SangforAuth getInstance() {
        return INSTANCE;
    }

    public void init(Application application, Activity activity, IVpnDelegate delegate, int mode) throws SFException {
        this.delegate = delegate;
    }

    public void setDelegate(IVpnDelegate delegate) {
        this.delegate = delegate;
    }

    public void setLoginParam(String key, String value) {
    }

    public boolean vpnInit(long ip, int port) {
        report(1, 0);
        return true;
    }

    public boolean vpnLogin(int authType) {
        report(2, 17);
        return true;
    }

    /** 1: 使用 SSL 模块 */
    public int getModuleUsed() {
        return 1;
    }

    public String vpnGeterr() {
        return "";
    }

    public void vpnLogout() {
    }

    public void vpnQuit() {
    }

    private void report(final int result, final int authType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.vpnCallback(result, authType);
                }
            }
        });
    }
}
