/*
 * Switches the status bar icons between dark and light through StatusBarHelper. It returns false
 * without acting when the window is null or the system is older than Android M (API 23).
 */
package cn.telvobex.feep.core.common;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

/**
 * 状态栏图标颜色
 */
public class FEStatusBar {

    /** 浅色状态栏 (深色图标) */
    public static boolean setLightStatusBar(Activity activity) {
        if (!canModifyStatusBar(activity.getWindow())) {
            return false;
        }
        // true requests dark icons, for a light bar background.
        StatusBarHelper.setDarkStatusBarIcon(activity.getWindow(), true);
        return true;
    }

    public static boolean setDarkStatusBar(Activity activity) {
        if (!canModifyStatusBar(activity.getWindow())) {
            return false;
        }
        StatusBarHelper.setDarkStatusBarIcon(activity.getWindow(), false);
        return true;
    }

    public static boolean canModifyStatusBar(Window window) {
        // Dark status bar icons need API 23 or newer.
        return window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
