/*
 * Robolectric tests in which a push message, given to JPushInterface.deliver, becomes a
 * notification. The broadcasts that delivery sends are handed by hand to the receiver the manifest
 * declares. Logging in runs the service the main screen starts, then pushes until a notification
 * appears, because the alias is set on that service's own thread; the notifications are then
 * cancelled so each test starts with none. The settings tests flip switches on the notification
 * settings screen and check what a later push shows. pushUntilShown and deliver are public and
 * static so other test classes can reuse them.
 */
package cn.telvobex.feep.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.more.SettingActivity;
import cn.telvobex.feep.notification.service.BoostStartService;
import cn.telvobex.feep.salary.SalaryDetailActivity;
import cn.telvobex.feep.server.FeepServer;
import cn.jpush.android.api.JPushInterface;
import com.lanlevio.im_UIdemo.IMSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A push for the logged-in user becomes a notification that opens what it is about; the notification settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private FeepServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = FeepServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // requests still going fail now and report within this test
        LoginSteps.passTime(300);
    }

    /** Logs in; the host runs the service that the main screen starts, which sets the push alias on its own thread. */
    private FEMainActivity login() {
        // The login helper only returns the main screen. The started service has to be run
        // separately, since the host does not run services on its own here.
        FEMainActivity main = LoginSteps.login(server, "zhangwei", "123456");
        LoginSteps.runStartedService(BoostStartService.class);
        // Blocks until the alias is in place. Without this step, later pushes in a test could
        // arrive before the app listens for this user.
        pushUntilShown("u001", "工资条已发放", salaryExtra("u001", "48", "2024-02"));
        // Clears the login's own notification, so later size checks count only the pushes a test
        // makes itself.
        notifications().cancelAll();
        return main;
    }

    private static String salaryExtra(String userId, String type, String url) {
        // Builds the JSON extra by concatenating strings, with nothing escaped. The arguments must
        // not contain quotes or backslashes. The msgId, id and badge values are fixed.
        return "{\"userId\":\"" + userId + "\",\"msgId\":\"m006\",\"type\":\"" + type + "\",\"id\":\"s-2024-02\",\"url\":\""
                + url + "\",\"badge\":1}";
    }

    private void push(String userId, String type, String url) {
        send(userId, "工资条已发放", salaryExtra(userId, type, url));
    }

    /** A message pushed to a user's alias through the JPush stand-in; the broadcast it sends is handed on. */
    private static void send(String userId, String message, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // Clears earlier broadcasts first, so the loop below hands on only those this delivery
        // sent, each exactly once.
        shadowOf(app).clearBroadcastIntents();
        JPushInterface.deliver(app, userId, message, extra);
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            deliver(sent);
        }
    }

    /** Pushes until the app shows it (after a login the alias is set on the started service's own thread). */
    public static Notification pushUntilShown(String userId, String message, String extra) {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Each poll sends the message again, and polling stops once any notification exists. The
        // first notification in the manager's list is returned.
        LoginSteps.await(() -> {
            send(userId, message, extra);
            return shadowOf(notifications).size() > 0;
        });
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    /** Delivers a broadcast to the receivers the manifest declares for it, as Android does. */
    public static void deliver(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one manifest receiver must match the intent. Zero or several matches fail the
        // test.
        assertEquals(1, receivers.size());
        try {
            ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as a missing class or constructor, are turned into test
            // failures.
            throw new AssertionError(e);
        }
        LoginSteps.await(() -> true);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Intent started(Activity activity, Class<?> screen) {
        Intent next;
        // Same skipping loop as in the other tests, but it returns the intent so the caller
        // decides how to build the screen.
        do {
            next = LoginSteps.awaitNextStarted(activity);
        } while (!screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    @Test
    public void pushBecomesANotificationThatOpensTheSalarySlip() {
        login();
        push("u002", "48", "2024-02");
        // A push addressed to a different user id shows nothing, so the app only shows pushes for
        // the logged-in user.
        assertEquals(0, shadowOf(notifications()).size());

        push("u001", "48", "2024-02");
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("工资条已发放", shadowOf(notification).getContentText());
        // DEFAULT_ALL means sound, vibration and lights are all on when the settings are
        // untouched.
        assertEquals(Notification.DEFAULT_ALL, notification.defaults);

        // tapping the notification
        deliver(shadowOf(notification.contentIntent).getSavedIntent());
        Intent next;
        do {
            // The receiver starts the screen through the application, so the application's queue
            // of started activities is scanned rather than an activity's.
            next = shadowOf(app).getNextStartedActivity();
        } while (!SalaryDetailActivity.class.getName().equals(next.getComponent().getClassName()));
        // The url field of the push extra is passed on to the salary screen as the requested
        // month.
        assertEquals("2024-02", next.getStringExtra("EXTRA_REQUEST_MONTH"));
    }

    /** Me -> 设置 -> 通知提醒. */
    private ActivityController<NotificationSettingsActivity> notificationSettings(FEMainActivity main) {
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        // Opens the tab at index 4, then its settings row, then the notification row. Each screen
        // is built from the intent its predecessor started.
        tabs.performItemClick(tabs.getChildAt(4), 4, 4);
        main.findViewById(R.id.rlSetting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started(main, SettingActivity.class))
                .setup().get();
        settings.findViewById(R.id.setting_notification).performClick();
        return Robolectric.buildActivity(
                NotificationSettingsActivity.class, started(settings, NotificationSettingsActivity.class)).setup();
    }

    private static CompoundButton settingSwitch(ActivityController<NotificationSettingsActivity> settings, int position) {
        RecyclerView items = settings.get().findViewById(R.id.recyclerView);
        // Lays out the list at 720 wide with unspecified height, so holders exist for every
        // position before one is looked up.
        items.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        items.layout(0, 0, 720, items.getMeasuredHeight());
        // Position 0 is the switch for all notifications and position 1 is the sound switch, as
        // the tests below use them.
        return items.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.notification_list_item_checkbox);
    }

    @Test
    public void soundSwitchedOffInTheSettingsLeavesVibration() {
        ActivityController<NotificationSettingsActivity> controller = notificationSettings(login());
        CompoundButton sound = settingSwitch(controller, 1);
        assertTrue(sound.isChecked());
        sound.setChecked(false);
        // Pausing, stopping and destroying the screen lets it save its switch states. The
        // preference check below relies on that save.
        controller.pause().stop().destroy();
        // The saved value is a JSON string. The key is matched exactly as the app writes it.
        assertTrue(PreferenceHelper.getString("setting_notification_status", "").contains("\"open_notificaiton_sound\":false"));

        push("u001", "48", "2024-02");
        // With sound off, the defaults keep only vibration, which is DEFAULT_VIBRATE instead of
        // DEFAULT_ALL.
        assertEquals(Notification.DEFAULT_VIBRATE, shadowOf(notifications()).getAllNotifications().get(0).defaults);
    }

    @Test
    public void noPushShownWhileNotificationsAreOff() {
        ActivityController<NotificationSettingsActivity> controller = notificationSettings(login());
        CompoundButton all = settingSwitch(controller, 0);
        // The screen stays open here, so turning the switch off takes effect on the next push
        // without the screen being destroyed.
        all.setChecked(false);
        push("u001", "48", "2024-02");
        assertEquals(0, shadowOf(notifications()).size());

        settingSwitch(controller, 0).setChecked(true);
        push("u001", "48", "2024-02");
        // Turning the switch back on lets exactly one notification through for one push.
        assertEquals(1, shadowOf(notifications()).size());
    }

    /** Logout stops push; the next login resumes it, unless 新消息通知 is off. */
    @Test
    public void pushShownAfterLogoutAndANewLoginUnlessNotificationsAreOff() {
        // login() itself pushes until a notification shows, so this second login proves that push
        // works again after a logout.
        IMSteps.logout(login());
        FEMainActivity main = login();

        ActivityController<NotificationSettingsActivity> settings = notificationSettings(main);
        settingSwitch(settings, 0).setChecked(false);
        // Destroying the screen saves the switch turned off before logging out.
        settings.pause().stop().destroy();
        IMSteps.logout(main);
        // The plain login is used here, because login() would poll forever when no notification
        // can appear.
        LoginSteps.login(server, "zhangwei", "123456");
        LoginSteps.runStartedService(BoostStartService.class);
        // Gives the service thread time to set the alias, so an empty result below comes from the
        // switch and not from timing.
        LoginSteps.passTime(300);
        push("u001", "48", "2024-02");
        assertEquals(0, shadowOf(notifications()).size());
    }
}
