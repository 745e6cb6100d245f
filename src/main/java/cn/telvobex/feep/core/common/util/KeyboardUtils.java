/*
 * Static helpers for screen size, showing and hiding the soft keyboard, the device id, camera
 * presence and status bar height. Most of them read from the application context held by
 * UserSession. The keyboard methods instead use the given view's context and window token.
 */
package cn.telvobex.feep.core.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.telvobex.feep.core.UserSession;

/**
 * 软键盘与屏幕尺寸
 */
public class KeyboardUtils {

    /** 软键盘弹出后留给内容的高度 (屏幕高度的一半) */
    public static int getKeyboardHeight() {
        // Returns half the screen height in pixels, not a measured keyboard height.
        return UserSession.getContext().getResources().getDisplayMetrics().heightPixels / 2;
    }

    public static int getScreenWidth() {
        return UserSession.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return UserSession.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    public static void hideKeyboard(Activity activity) {
        // The keyboard is hidden through the focused view's window token. With no focused view,
        // nothing is done.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideKeyboard(focus);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, 0);
    }

    /** 设备标识 (ANDROID_ID) */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(UserSession.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Maps a null ANDROID_ID to an empty string, so callers never get null.
        return id == null ? "" : id;
    }

    public static boolean isCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** 状态栏高度 (像素) */
    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform status_bar_height dimension by name. When the identifier is not
        // found, getIdentifier gives 0 and the method returns 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
