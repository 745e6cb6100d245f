/*
 * Holds a single AppManager whose exitApp closes the screens of the current task.
 */
package cn.telvobex.feep.core;

import android.app.Activity;

/**
 * 应用级操作
 */
public class CoreApp {

    private static final AppManager APP_MANAGER = new AppManager();

    public static AppManager getAppManager() {
        return APP_MANAGER;
    }

    public static class AppManager {

        /** 关闭当前任务的全部页面 */
        public void exitApp() {
            // Does nothing when the session manager has no activity; the session manager must be
            // set first.
            Activity activity = UserSession.getSessionManager().getActivity();
            if (activity != null) {
                activity.finishAffinity();
            }
        }
    }
}
