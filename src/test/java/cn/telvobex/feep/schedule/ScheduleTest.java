/*
 * Robolectric tests of the agenda module against a local FeepServer, logged in as zhangwei with
 * calendar permissions granted. Screens are reached one after another through
 * `AddressBookSteps.next`. When a screen finishes, its result is handed back by calling
 * `receiveResult` on the opener. That is how the calendar reloads after a new agenda, a share or a
 * delete, and how the colleague picker reports its choice. The push test plays the host's part. It
 * delivers the JPush broadcast and the notification's tap to the manifest receivers by hand, then
 * follows the started activities to the agenda's detail.
 */
package cn.telvobex.feep.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookActivity;
import cn.telvobex.feep.addressbook.AddressBookSteps;
import cn.telvobex.feep.cordova.view.ScheduleActivity;
import cn.telvobex.feep.main.WorkTabSteps;
import cn.telvobex.feep.server.FeepServer;

import com.haibuzou.datepicker.calendar.views.MonthView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 日程安排 (module 37) as zhangwei, from the work tab: the module hands on to the agenda calendar, a new agenda,
 * an agenda's detail with share and delete; a pushed schedule message opens that agenda's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * The application supplies the permission grants, the package manager, the notification
     * service and the queue of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private FeepServer server;
    private FEMainActivity main;

    @Before
    public void setUp() {
        server = FeepServer.start();
        // Both calendar permissions are granted before login, ahead of any screen that could check
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Login goes through `loginAndDownload`; the picker steps below find colleagues by name in
        // the address book list.
        main = AddressBookSteps.loginAndDownload(server, "zhangwei", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 日程安排 in the work tab's grid: its screen hands on to the calendar and closes; today's agendas load. */
    private NativeScheduleActivity openCalendar() {
        ScheduleActivity module = WorkTabSteps.openModule(main, 37, ScheduleActivity.class);
        // The module screen only forwards to the native calendar and finishes itself.
        assertTrue(module.isFinishing());
        NativeScheduleActivity calendar = AddressBookSteps.next(module, NativeScheduleActivity.class);
        // Returns only once at least one agenda row is present, so callers can index row 0.
        LoginSteps.await(() -> agendas(calendar).getAdapter().getCount() > 0);
        return calendar;
    }

    @Test
    public void calendarShowsTodaysAgendasAndMarksTheirDays() {
        NativeScheduleActivity calendar = openCalendar();
        // Today holds exactly one agenda.
        assertEquals("[部门例会]", titles(calendar).toString());
        MonthView month = calendar.findViewById(R.id.monthView);
        LoginSteps.await(() -> !month.getHasTaskDayList().isEmpty());
        // `getHasTaskDayList` holds day-of-month numbers; with today's single agenda on, say, the
        // 15th, it must equal [15].
        assertEquals(Collections.singletonList(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), month.getHasTaskDayList());
    }

    @Test
    public void newAgendaWithReminderRepeatAndAColleague() {
        NativeScheduleActivity calendar = openCalendar();
        calendar.findViewById(R.id.floatingActionButton).performClick();
        NewScheduleActivity add = AddressBookSteps.next(calendar, NewScheduleActivity.class);
        // The defaults appear only after the options load, so both preference texts are polled.
        LoginSteps.await(() -> "不提醒".equals(preference(add, R.id.schedulePromptTime))
                && "不重复".equals(preference(add, R.id.scheduleRepeatTime)));

        add.findViewById(R.id.btnSubmit).performClick();
        // A submit without a title stays on the screen and only shows the title-missing toast.
        assertEquals(add.getString(R.string.schedule_new_title_null), toast());
        ((EditText) add.findViewById(R.id.etScheduleTitle)).setText("项目周会");
        ((EditText) add.findViewById(R.id.etScheduleContent)).setText("讨论四月计划");
        // Prompt option 1 shows on the detail as 提前5分钟, and repeat option 2 as 每周, which is what
        // `openDetail` waits for.
        choose(add, R.id.schedulePromptTime, 1);
        choose(add, R.id.scheduleRepeatTime, 2);
        add.findViewById(R.id.scheduleSharePerson).performClick();
        pick(add, "李娜");
        assertEquals("李娜", preference(add, R.id.scheduleSharePerson));

        add.findViewById(R.id.btnSubmit).performClick();
        // A successful save finishes the screen.
        LoginSteps.await(add::isFinishing);
        assertEquals(add.getString(R.string.schedule_new_save_success), toast());
        // Passing the result back makes the calendar reload; the new agenda then comes before the
        // existing one.
        shadowOf(calendar).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        LoginSteps.await(() -> agendas(calendar).getAdapter().getCount() == 2);
        assertEquals("[项目周会, 部门例会]", titles(calendar).toString());

        // Position 0 is the agenda just created.
        ScheduleDetailActivity detail = openDetail(calendar, 0);
        LoginSteps.await(() -> text(detail, R.id.tvSchedulePromptTime).endsWith("提前5分钟"));
        assertEquals("李娜", text(detail, R.id.tvScheduleSharePersons));
    }

    @Test
    public void detailSharedWithAColleagueThenDeleted() {
        NativeScheduleActivity calendar = openCalendar();
        ScheduleDetailActivity detail = openDetail(calendar, 0);
        assertEquals("部门例会", text(detail, R.id.tvHeadTitle));
        assertEquals("李娜", text(detail, R.id.tvScheduleSharePersons));
        // The agenda body is rendered through `loadDataWithBaseURL`, so its text is checked in the
        // loaded data.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("本周工作总结"));

        // Menu item 1 is share; the chosen colleague is confirmed in a dialog, after which the
        // detail finishes.
        more(detail, 1);
        pick(detail, "王芳");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvConfirm).performClick();
        LoginSteps.await(detail::isFinishing);
        assertEquals(detail.getString(R.string.schedule_lbl_share_success), toast());
        // The share's result is handed back with no data intent, unlike the delete below.
        shadowOf(calendar).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);

        ScheduleDetailActivity again = openDetail(calendar, 0);
        // Sharing adds to the existing list, comma-joined: 李娜 then 王芳.
        assertEquals("李娜,王芳", text(again, R.id.tvScheduleSharePersons));
        // Menu item 0 is delete, confirmed by the dialog's tvConfirm.
        more(again, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvConfirm).performClick();
        LoginSteps.await(again::isFinishing);
        // The delete passes its result intent on, and the calendar then lists no agendas.
        shadowOf(calendar).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals(0, agendas(calendar).getAdapter().getCount());
    }

    @Test
    public void pushedScheduleMessageOpensThatAgendasDetail() throws Exception {
        // Builds the broadcast JPush would send: the message text and an extra JSON naming the
        // user, the message, type 37 and the agenda id ag-0001.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "日程提醒：部门例会");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"userId\":\"u001\",\"msgId\":\"m100\",\"type\":\"37\",\"id\":\"ag-0001\"}");
        // The receiver is expected to post a notification; the first one posted is read back.
        deliver(push);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's pending intent is delivered as a broadcast too, standing for the
        // user's tap.
        deliver(shadowOf(notification.contentIntent).getSavedIntent()); // the tap on it

        Intent next;
        // Skips other started activities until ScheduleActivity; if none is found,
        // `getNextStartedActivity` yields null and the loop ends with an exception.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (!ScheduleActivity.class.getName().equals(next.getComponent().getClassName()));
        ScheduleActivity module = Robolectric.buildActivity(ScheduleActivity.class, next).setup().get();
        // With the pushed agenda id, ScheduleActivity forwards straight to that agenda's detail.
        ScheduleDetailActivity detail = AddressBookSteps.next(module, ScheduleDetailActivity.class);
        LoginSteps.await(() -> text(detail, R.id.tvHeadTitle).length() > 0);
        assertEquals("部门例会", text(detail, R.id.tvHeadTitle));
    }

    /** The host's part: hands a broadcast to the receivers the manifest declares for it. */
    private void deliver(Intent intent) throws Exception {
        // Each matching receiver is created through its no-argument constructor and called
        // synchronously with the application context; with no match, nothing is delivered.
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
        }
    }

    private static ListView agendas(Activity calendar) {
        return calendar.findViewById(R.id.listView);
    }

    private static ScheduleDetailActivity openDetail(NativeScheduleActivity calendar, int position) {
        // No row view is passed; the position doubles as the item id.
        agendas(calendar).performItemClick(null, position, position);
        ScheduleDetailActivity detail = AddressBookSteps.next(calendar, ScheduleDetailActivity.class);
        // Waiting for the repeat text to end in 每周 ensures the detail has fully loaded; any agenda
        // opened this way must repeat weekly.
        LoginSteps.await(() -> text(detail, R.id.tvHeadTitle).length() > 0 && text(detail, R.id.tvScheduleRepeatTime).endsWith("每周"));
        return detail;
    }

    /** The detail's 更多 menu, then its item (0 delete, 1 share). */
    private static void more(ScheduleDetailActivity detail, int item) {
        // The right toolbar text opens the menu as a list dialog.
        detail.findViewById(R.id.toolbar_right_text).performClick();
        ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView)).performItemClick(null, item, item);
    }

    /** A preference's choice dialog (tapped again until its options have loaded), then its item. */
    private static void choose(Activity activity, int preference, int item) {
        // Clearing the dialog record stops an earlier dialog from satisfying the wait below.
        ShadowAlertDialog.reset();
        // The preference is clicked again on each poll until a dialog shows, since the options may
        // still be loading.
        LoginSteps.await(() -> activity.findViewById(preference).performClick() && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) choices.findViewById(R.id.listView)).performItemClick(null, item, item);
    }

    /** The address book picker the screen opened: the colleague, confirmed, handed back. */
    private static void pick(Activity from, String name) {
        // The picker is the activity most recently started from `from`.
        AddressBookActivity picker = AddressBookSteps.next(from, AddressBookActivity.class);
        RecyclerView people = picker.findViewById(R.id.recyclerView);
        LoginSteps.await(() -> people.getAdapter().getItemCount() > 0);
        // Every row whose text contains the name is clicked, so two matching colleagues would both
        // be selected.
        for (int i = 0; i < people.getAdapter().getItemCount(); i++) {
            if (AddressBookSteps.text(AddressBookSteps.holder(people, i).itemView).contains(name)) {
                AddressBookSteps.holder(people, i).itemView.performClick();
            }
        }
        picker.findViewById(R.id.btnConfirm).performClick();
        // Only the result code goes back; the data intent passed is null.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
    }

    private static List<String> titles(Activity calendar) {
        List<String> titles = new ArrayList<>();
        ListView list = agendas(calendar);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Titles are read in adapter order, so the list's string form shows the on-screen
            // order.
            titles.add(text(list.getAdapter().getView(i, null, list), R.id.tvAgendaTitle));
        }
        return titles;
    }

    private static String preference(Activity activity, int id) {
        // Each preference row holds its current value in a nested tvPreferenceValue view.
        return text(activity.findViewById(id), R.id.tvPreferenceValue);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Toasts use a custom view; the text comes from its toast_hint field of the latest toast
        // only.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint)).getText().toString();
    }
}
