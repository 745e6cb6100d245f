/*
 * Shows an unread count on the launcher icon. setBadgeCount limits the count to the range 0 to 99,
 * and on Xiaomi devices it posts a notification carrying the count. On every other device it hands
 * the count to ShortcutBadger. The Xiaomi path reuses one fixed notification id, so each call
 * replaces the previous badge notification, and it posts the new one through a static Handler
 * after a delay.
 */
package com.dk.view.badge;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import cn.telvobex.feep.R;
import cn.telvobex.feep.auth.views.SplashActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

public final class BadgeUtil {
    /**
     * Throwing here also stops instances being created through reflection.
     */
    private BadgeUtil() throws InstantiationException {
        throw new InstantiationException("This class is not for instantiation");
    }


    public static void setBadgeCount(Context context, int count) {
        int tempNumber = 0;
        if (count > 0) {
            // Counts of zero or less become 0 and anything above 99 becomes 99, e.g. 150 gives 99
            // and -3 gives 0.
            tempNumber = Math.max(0, Math.min(count, 99));
        }
        String manufacturerName = Build.MANUFACTURER;
        // Lower-casing the manufacturer name makes the match case-insensitive.
        if (manufacturerName.toLowerCase().contains("xiaomi")) {
            setBadgeOfMIUI(context, tempNumber);
        } else {
            ShortcutBadger.applyCount(context, tempNumber);
        }
    }


    /**
     * Serves both as the PendingIntent request code and as the notification id, so every call
     * targets the same notification.
     */
    private static int xioMiNotifiyId = 600;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * that thread must have one.
     */
    private static Handler mHandler = new Handler();

    /**
     * MIUI角标
     */
    private static void setBadgeOfMIUI(Context context, int badgeCount) {
        Log.d("jdoe", "Launcher : MIUI");
        final NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, SplashActivity.class);
        // FLAG_UPDATE_CURRENT reuses an existing pending intent with this request code and
        // refreshes its extras instead of adding another.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, xioMiNotifiyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A count of 0 still produces and posts a notification, with 0 formatted into its text.
        String content = String.format(context.getResources().getString(R.string.notifiy_content), badgeCount);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(content)
                .setSmallIcon(R.drawable.notification_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_icon))
                .setColor(context.getResources().getColor(R.color.app_icon_bg))
                .setContentIntent(mPendingIntent)
                .setAutoCancel(true)
                .setOngoing(false);

        final Notification notification = mBuilder.build();
        try {
            // Sets the count by reflection on the notification's extraNotification member; if that
            // member or its method is absent, the exception is printed and the notification is
            // still posted without the count.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, badgeCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mNotificationManager != null) {
            // Removes the earlier badge notification at once; the replacement appears only when
            // the delayed post below runs.
            mNotificationManager.cancel(xioMiNotifiyId);
        }
        // 通知消息延迟2秒发送
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNotificationManager.notify(xioMiNotifiyId, notification);
            }
        }, 2000);
    }

}
