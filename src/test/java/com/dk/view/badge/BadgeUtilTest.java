package com.dk.view.badge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The unread count of the message tab becomes the app icon's badge; on a Xiaomi phone through a notification. */
@RunWith(RobolectricTestRunner.class)
public class BadgeUtilTest {

    private final String manufacturer = Build.MANUFACTURER;
    private FeepServer server;

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        server.stop();
    }

    @Test
    public void unreadMessagesShowOnAXiaomiLauncher() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi"); // the host's phone
        server = FeepServer.start();
        LoginSteps.login(server, "zhangwei", "123456");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // u001's unread messages: one to do, one notice, two system messages; posted 2 s after the count
        LoginSteps.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(notifications).getNotification(600) != null;
        });
        Notification badge = shadowOf(notifications).getNotification(600);
        assertEquals("您有4条未读消息", badge.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
