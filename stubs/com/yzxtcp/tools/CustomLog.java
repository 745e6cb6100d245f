// Stands in for the yzx IM SDK (com.yzxtcp): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxtcp.tools;

import android.util.Log;

public final class CustomLog {
    private static final String TAG = "yzx";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
