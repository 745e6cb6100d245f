/*
 * Checks drawn gesture patterns against one stored in preferences. All state is static: init
 * builds the pattern listener for one unlock page, setOnUnlockListener sets what runs on a match,
 * and release clears both when that page goes away. save and reset write the pattern together with
 * the lock switch.
 */
package cn.telvobex.feep.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.views.LockPatternView;
import cn.telvobex.feep.core.common.util.PreferenceHelper;

import java.util.List;

/**
 * 手势密码: 保存的图案, 以及解锁页面的校验
 */
public class GestureLockHelper {

    /** 手势锁开关 */
    public static final String KEY_LOCK_ON = "login_gestrue_password";
    private static final String KEY_PATTERN = "gesture_pattern";

    public static LockPatternView.OnPatternListener patternListener;
    public static boolean isReleased;
    private static Runnable unlockListener;
    /**
     * Remembers which activity called init, so that a release from another page leaves the
     * listeners alone.
     */
    private static Activity owner;

    /** 校验在 patternView 上画出的图案, 正确时通知解锁监听 */
    public static void init(final Activity activity, final LockPatternView patternView, final TextView tipText,
                            final TextView failTipText) {
        // Marks the helper active again; release sets the flag back to true.
        isReleased = false;
        owner = activity;
        patternListener = new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                failTipText.setText("");
            }

            @Override
            public void onPatternDetected(List<Integer> pattern) {
                // Patterns are compared as joined digit strings, for example [0, 4, 8] as "048";
                // when getString returns its null default, no drawing matches.
                if (TextUtils.equals(toText(pattern), PreferenceHelper.getString(KEY_PATTERN, null))) {
                    if (unlockListener != null) {
                        unlockListener.run();
                    }
                } else {
                    failTipText.setText(activity.getString(R.string.lockpattern_error));
                    // A wrong pattern shows the error text and clears the drawing.
                    patternView.clearPattern(true);
                }
            }
        };
    }

    public static void setOnUnlockListener(Runnable listener) {
        unlockListener = listener;
    }

    /** 解锁页面销毁时调用: 放开它设置的监听, 以免静态引用留住页面 */
    public static void release(Activity activity) {
        isReleased = true;
        // If another page has called init since, its listeners are kept; isReleased is set in
        // either case.
        if (owner == activity) {
            owner = null;
            patternListener = null;
            unlockListener = null;
        }
    }

    /** 保存图案并打开手势锁 */
    public static void save(List<Integer> pattern) {
        PreferenceHelper.putString(KEY_PATTERN, toText(pattern));
        PreferenceHelper.putValue(KEY_LOCK_ON, true);
    }

    /** 清除图案并关闭手势锁 */
    public static void reset() {
        PreferenceHelper.putString(KEY_PATTERN, null);
        PreferenceHelper.putValue(KEY_LOCK_ON, false);
    }

    static String toText(List<Integer> pattern) {
        return TextUtils.join("", pattern);
    }
}
