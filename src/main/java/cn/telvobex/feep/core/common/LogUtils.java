package cn.telvobex.feep.core.common;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
