// Stands in for the yzx IM SDK (com.yzxtcp): a small local replacement, written from the app's calls.
package com.yzxtcp;

import android.content.Context;
import android.text.TextUtils;

import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

/**
 * The connection: no network here, connect logs the user in locally and reports it to the listeners,
 * disconnect clears the login.
 */
public final class UCSManager {
    /** Reason reported on a successful login (the app's login listener clears its logged-out flag on it). */
    public static final int LOGIN_OK = 300107;
    private static Context context;
    private static ILoginListener loginListener;
    private static volatile String userId;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void setLoginListener(ILoginListener listener) {
        loginListener = listener;
    }

    public static void connect(String user, ILoginListener listener) {
        UcsReason reason;
        if (TextUtils.isEmpty(user)) {
            reason = new UcsReason(-1, "用户ID为空");
        } else {
            userId = user;
            reason = new UcsReason(LOGIN_OK, "登录成功");
        }
        if (loginListener != null) {
            loginListener.onLogin(reason);
        }
        if (listener != null) {
            listener.onLogin(reason);
        }
    }

    /** Token login: the token names the user. */
    public static void connect(String deviceId, String cpa, String pushType, String token, ILoginListener listener) {
        connect(token, listener);
    }

    public static void disconnect() {
        userId = null;
    }

    public static String getUserId() {
        return userId;
    }

    public static Context getContext() {
        return context;
    }
}
