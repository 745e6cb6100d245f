// Stand-in for the JPush SDK (not served): no push service; an alias is accepted at once (code 0) and kept.
// A message pushed to an alias is handed to deliver (the push service's side) and reaches the app that set that alias
// as the SDK's broadcast (ACTION_MESSAGE_RECEIVED with the extras below), unless stopPush has stopped delivery;
// resumePush starts it again. As with JPush, alias and stopped state are kept on the device (the app's preferences).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static SharedPreferences state(Context context) {
        return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
        state(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        state(context).edit().putBoolean("stopped", false).apply();
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        state(context).edit().putString("alias", alias).apply();
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    /** The push service hands a message for an alias to the device: broadcast to the app while push is not stopped. */
    public static void deliver(Context context, String alias, String message, String extra) {
        SharedPreferences state = state(context);
        if (state.getBoolean("stopped", false) || !alias.equals(state.getString("alias", null))) {
            return;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extra);
        context.sendBroadcast(intent);
    }
}
