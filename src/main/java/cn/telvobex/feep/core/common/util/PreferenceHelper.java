/*
 * Reads and writes one private SharedPreferences file named feep, opened from UserSession's
 * context on every call. Writes use apply, so they reach disk asynchronously but are visible to
 * reads at once.
 */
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

    /** 按默认值的类型 (String, Integer, Boolean, Long, Float) 读取 */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(String key, T defValue) {
        Object value = preferences().getAll().get(key);
        // Returns the stored value only when it is an instance of the default's class. A stored
        // Integer 5 read with default 0L fails that check and gives 0L. With a null default, any
        // stored value is returned unchecked.
        return value != null && (defValue == null || defValue.getClass().isInstance(value)) ? (T) value : defValue;
    }

    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        // Types other than these four, such as Double, are saved as toString text and read back as
        // a String.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
