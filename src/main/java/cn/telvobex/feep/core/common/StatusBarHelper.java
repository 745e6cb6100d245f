/*
 * Sets a window's status bar colour and whether its icons are drawn dark. On API 23 and above it
 * uses the light-status-bar system UI flag together with a transparent colour. On older releases
 * it sets a vendor flag in the window's layout params through reflection. The reflected fields are
 * looked up once, in the static block, and all calls share them.
 */
package cn.telvobex.feep.core.common;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

class StatusBarHelper {

    private static Field statusBarColorField;
    private static int lightStatusBarFlag = 0;

    /*
     * 缓存反射的字段
     */
    static {
        // If a lookup fails, statusBarColorField stays null and lightStatusBarFlag stays 0.
        // setStatusBarColor and setSystemFlag then change nothing.
        try {
            statusBarColorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            Field field = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR");
            lightStatusBarFlag = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the bit value from the field named flagKey and sets or clears that bit in meizuFlags.
     * It returns true only when the flags really changed and false on any reflection failure, so
     * the caller calls setAttributes only when needed.
     */
    private static boolean setMeizuFlag(WindowManager.LayoutParams params, String flagKey, boolean value) {
        try {
            Class<?> clz = params.getClass();
            Field field = clz.getDeclaredField(flagKey);
            field.setAccessible(true);
            int bit = field.getInt(params);
            Field field2 = clz.getDeclaredField("meizuFlags");
            field2.setAccessible(true);
            int oldFlags = field2.getInt(params);
            int newFlags = oldFlags;
            if (value) {
                newFlags |= bit;
            } else {
                newFlags &= ~bit;
            }
            if (oldFlags != newFlags) {
                field2.setInt(params, newFlags);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Other visibility bits are kept. setSystemUiVisibility is called only when the computed flags
     * differ from the current ones.
     */
    private static void setSystemFlag(View view, boolean value) {
        int oldFlags = view.getSystemUiVisibility();
        int newFlags = oldFlags;
        if (value) {
            newFlags |= lightStatusBarFlag;
        } else {
            newFlags &= ~lightStatusBarFlag;
        }
        if (oldFlags != newFlags) {
            view.setSystemUiVisibility(newFlags);
        }
    }

    /**
     * 修改状态栏颜色
     */
    public static void setStatusBarColor(Window window, int color) {
        WindowManager.LayoutParams params = window.getAttributes();
        if (statusBarColorField != null) {
            try {
                int oldColor = statusBarColorField.getInt(params);
                if (oldColor == color) {
                    return;
                }
                // The changed params must be passed back through setAttributes before the window
                // shows the new colour.
                statusBarColorField.set(params, color);
                window.setAttributes(params);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置状态栏图标为深色模式或默认（浅色）
     */
    static void setDarkStatusBarIcon(Window window, boolean isDarkMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (setMeizuFlag(lp, "MEIZU_FLAG_DARK_STATUS_BAR_ICON", isDarkMode)) {
                window.setAttributes(lp);
            }
        } else {
            View decor = window.getDecorView();
            if (decor != null) {
                setSystemFlag(decor, isDarkMode);
                setStatusBarColor(window, Color.TRANSPARENT);
            }
        }

    }
}
