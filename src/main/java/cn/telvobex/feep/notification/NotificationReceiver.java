/*
 * Handles two push broadcasts: a received custom message, and a tap on a notification this
 * receiver posted. A received message is parsed from the JSON in the push extras. It is shown as a
 * system notification only when addressed to the locally stored user, and its badge is added to
 * the IM unread count for the launcher badge. The posted notification reuses the received intent
 * and extras under the click action, so a tap broadcasts back here and the same parsed message
 * goes to NotificationNavigator. onReceive stores the context, intent and extras in fields that
 * the helpers read afterwards.
 */
package cn.telvobex.feep.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.telvobex.android.protocol.model.NotificationMessage;
import cn.telvobex.feep.R;
import cn.telvobex.feep.data.Placeholder;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.dbmodul.utils.UserInfoTableUtils;
import cn.telvobex.feep.utils.IMHelper;
import cn.jpush.android.api.JPushInterface;

import com.dk.view.badge.BadgeUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Set at the start of each onReceive and read by showMessageIfForUser, so they hold the
     * broadcast being handled.
     */
    private Context context;
    private Intent intent;
    private Bundle extras;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        this.extras = intent.getExtras();

        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) { //收到推送
            NotificationMessage message = parseMessage(extras.getString(JPushInterface.EXTRA_EXTRA));
            // A missing payload counts as a badge of zero. For example, a badge of 2 plus 3 unread
            // IM messages sets the launcher badge to 5.
            int unreadCount = (message == null ? 0 : message.getBadge()) + IMHelper.getUnreadCountAll();
            // On devices whose manufacturer matches this string, ignoring case, no notification is
            // posted here, but the badge is still updated.
            if (!Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                showMessageIfForUser(message);
            }
            BadgeUtil.setBadgeCount(context, unreadCount);
        } else if ("com.zhparks.parksonline.beijing.notification.NotificationReceiver.ACTION_NOTIFICATION_CLICK"
                .equals(intent.getAction())) { //点击推送的 notification ，打开 activity
            Logger.debug("ACTION_NOTIFICATION_CLICK");
            NotificationMessage message = parseMessage(extras.getString(JPushInterface.EXTRA_EXTRA));
            boolean handleSuccess = NotificationNavigator.routeNotification(context, message);
            if (!handleSuccess) {// 处理失败
                ToastUtils.showToast(extras.getString(JPushInterface.EXTRA_MESSAGE));
            }
        }
    }

    // 是否是当前登录用户的推送
    private void showMessageIfForUser(NotificationMessage message) {
        String receiverId = "";
        if (message == null) {
            return;
        }
        // If the lookup throws, the local id stays empty, so only a message whose user id is also
        // the empty string would match.
        try {
            receiverId = UserInfoTableUtils.find().getUserID();
        } catch (Exception e) {

        }
        final boolean isReceiverTheLoginUser = TextUtils.equals(message.getUserId(), receiverId);
        if (isReceiverTheLoginUser) {
            String title = context.getResources().getString(R.string.app_name);
            String notificationInfo = extras.getString(JPushInterface.EXTRA_MESSAGE);
            String msgId = message.getMsgId();
            // The current static counter becomes the request code of the tap's PendingIntent.
            postNotification(context, intent, notifyId, title, notificationInfo, msgId);
        }
    }

    private NotificationMessage parseMessage(String pushJsonStr) {
        // A missing payload gives null; otherwise Gson maps the JSON fields onto
        // NotificationMessage.
        if (pushJsonStr == null) return null;
        Gson gson = new GsonBuilder().create();
        NotificationMessage msg = gson.fromJson(pushJsonStr, NotificationMessage.class);
        return msg;
    }

    /**
     * Notification ids cycle from 1 to 5 and request codes from 0 to 4. Posting under an id
     * already in use replaces that notification, so at most five from here show together.
     */
    private static int notifyId = 0;

    private void postNotification(Context context, Intent intent, int notifyId, String title,
                                 String content, String messageId) {
        boolean playVoice = true;
        boolean playVibrate = true;

        // Settings are a JSON object of booleans. An empty string, a null parse or a missing key
        // leaves sound and vibration on.
        String statusStr = PreferenceHelper.getString("setting_notification_status", "");

        if (!TextUtils.isEmpty(statusStr)) {
            Map<String, Boolean> settings = (Map<String, Boolean>) JsonParser.getInstance().fromJson(statusStr, new TypeToken<Map<String, Boolean>>() {
            }.getType());
            if (settings != null) {
                playVoice = settings.containsKey("open_notificaiton_sound") ? settings.get("open_notificaiton_sound") : true;
                playVibrate = settings.containsKey("open_notification_vibrate") ? settings.get("open_notification_vibrate") : true;
            }
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Logger.error("ddd", "-->>sound:" + playVoice + "--vibrate:" + playVibrate);

        int defaults = 0;
        // Both on gives DEFAULT_ALL, only one on gives just that default, and both off gives 0.
        if (playVoice && playVibrate) {
            defaults = Notification.DEFAULT_ALL;
        } else {
            if (playVoice) defaults = Notification.DEFAULT_SOUND;
            if (playVibrate) defaults = Notification.DEFAULT_VIBRATE;
        }

        // The new action sends a tap, with the extras it carried, to the click branch of
        // onReceive. FLAG_UPDATE_CURRENT refreshes the stored extras when a request code is
        // reused.
        intent.setAction("com.zhparks.parksonline.beijing.notification.NotificationReceiver.ACTION_NOTIFICATION_CLICK");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context)
                .setDefaults(defaults)
                .setContentText(content)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.notification_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_icon))
                .setColor(context.getResources().getColor(R.color.app_icon_bg))
                .build();
        // Trace: a counter of 0 gives request code 0 and notification id 1. After the fifth post
        // the counter reaches 5 and is reset to 0.
        ++NotificationReceiver.notifyId;
        notificationManager.notify(NotificationReceiver.notifyId, notification);

        // Signals subscribers on the default bus after each notification is posted.
        EventBus.getDefault().post(new Placeholder());

        if (NotificationReceiver.notifyId >= 5) {
            NotificationReceiver.notifyId = 0;
        }
    }
}
