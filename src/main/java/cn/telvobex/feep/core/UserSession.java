package cn.telvobex.feep.core;

import android.app.Application;
import android.content.Context;

/**
 * 当前会话: 应用上下文与登录状态
 */
public class UserSession {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
