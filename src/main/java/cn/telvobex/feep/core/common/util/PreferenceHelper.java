package cn.telvobex.feep.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.telvobex.feep.core.UserSession;

/**
 * 应用的 SharedPreferences
 */
public class PreferenceHelper {

    private static SharedPreferences preferences() {
        return UserSession.getContext().getSharedPreferences("feep", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }
}
