package cn.telvobex.feep.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookSteps;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The agenda calendar (J9), a new agenda (J10) and an agenda's detail with its delete (J11), as zhangwei. The
 * schedule module of main opens the web page (cordova ScheduleActivity), so the native calendar is started after
 * the login.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private FeepServer server;
    private NativeScheduleActivity calendar;
    private ListView agendas;

    @Before
    public void setUp() {
        server = FeepServer.start();
        AddressBookSteps.loginAndDownload(server, "zhangwei", "123456");
        calendar = Robolectric.buildActivity(NativeScheduleActivity.class).setup().get();
        agendas = calendar.findViewById(R.id.listView);
        LoginSteps.await(() -> agendas.getAdapter().getCount() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void j9TodaysAgendas() {
        assertEquals("[部门例会]", titles().toString());
    }

    @Test
    public void j10NewAgendaShowsOnItsDay() {
        calendar.findViewById(R.id.floatingActionButton).performClick();
        NewScheduleActivity add = AddressBookSteps.next(calendar, NewScheduleActivity.class);
        LoginSteps.await(() -> "不提醒".equals(preference(add, R.id.schedulePromptTime))
                && "不重复".equals(preference(add, R.id.scheduleRepeatTime)));

        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals(add.getString(R.string.schedule_new_title_null), toast());
        ((EditText) add.findViewById(R.id.etScheduleTitle)).setText("项目周会");
        ((EditText) add.findViewById(R.id.etScheduleContent)).setText("讨论四月计划");
        add.findViewById(R.id.scheduleRepeatTime).performClick();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) choices.findViewById(R.id.listView)).performItemClick(null, 2, 2);
        assertEquals("每周", preference(add, R.id.scheduleRepeatTime));

        add.findViewById(R.id.btnSubmit).performClick();
        LoginSteps.await(add::isFinishing);
        assertEquals(add.getString(R.string.schedule_new_save_success), toast());
        shadowOf(calendar).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        LoginSteps.await(() -> agendas.getAdapter().getCount() == 2);
        assertEquals("[项目周会, 部门例会]", titles().toString());
    }

    @Test
    public void j11DetailThenDelete() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        agendas.performItemClick(null, 0, 0);
        ScheduleDetailActivity detail = AddressBookSteps.next(calendar, ScheduleDetailActivity.class);
        TextView title = detail.findViewById(R.id.tvHeadTitle);
        LoginSteps.await(() -> title.getText().length() > 0 && text(detail, R.id.tvScheduleRepeatTime).endsWith("每周")
                && text(detail, R.id.tvSchedulePromptTime).endsWith("提前15分钟"));
        assertEquals("部门例会", title.getText().toString());
        assertEquals("李娜", text(detail, R.id.tvScheduleSharePersons));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("本周工作总结"));

        detail.findViewById(R.id.toolbar_right_text).performClick();
        ListView more = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView);
        assertEquals(detail.getString(R.string.schedule_more_delete_schedule), more.getAdapter().getItem(0));
        more.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvConfirm).performClick();
        LoginSteps.await(detail::isFinishing);
        shadowOf(calendar).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(0, agendas.getAdapter().getCount());

        // reopened, the calendar loads the day from the server again (its loading dialog closes when done)
        NativeScheduleActivity again = Robolectric.buildActivity(NativeScheduleActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        LoginSteps.await(() -> !loading.isShowing());
        assertEquals(0, ((ListView) again.findViewById(R.id.listView)).getAdapter().getCount());
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < agendas.getAdapter().getCount(); i++) {
            titles.add(text(agendas.getAdapter().getView(i, null, agendas), R.id.tvAgendaTitle));
        }
        return titles;
    }

    private static String preference(Activity activity, int id) {
        return text(activity.findViewById(id), R.id.tvPreferenceValue);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint)).getText().toString();
    }
}
