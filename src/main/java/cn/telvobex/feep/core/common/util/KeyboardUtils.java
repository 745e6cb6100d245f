package cn.telvobex.feep.core.common.util;

import android.app.Activity;
import android.graphics.Point;

import cn.telvobex.feep.core.UserSession;

/**
 * 软键盘与屏幕尺寸
 */
public class KeyboardUtils {

    /** 软键盘弹出后留给内容的高度 (屏幕高度的一半) */
    public static int getKeyboardHeight() {
        return UserSession.getContext().getResources().getDisplayMetrics().heightPixels / 2;
    }

    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
