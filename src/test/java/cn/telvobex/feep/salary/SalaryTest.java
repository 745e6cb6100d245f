/*
 * Robolectric tests of the salary screens against a local FeepServer, started and logged in before
 * each test and stopped after it. Each test opens the salary list through work-tab module 48, or a
 * slip through a salary message. The screen shows a password dialog, and `verify` fills it in and
 * submits it. The tests then wait for the adapter to fill and check rows rebuilt through
 * `getView`. `verify` must run only while that dialog is the latest one shown.
 */
package cn.telvobex.feep.salary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.main.WorkTabSteps;
import cn.telvobex.feep.message.MessageCentreTest;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Salary: the password and the month list, and one month's slip, after a login of zhangwei (u001). */
@RunWith(RobolectricTestRunner.class)
public class SalaryTest {

    /**
     * A new server instance per test, created in `login` and released in `stop`.
     */
    private FeepServer server;
    private FEMainActivity main;

    @Before
    public void login() {
        server = FeepServer.start();
        main = LoginSteps.login(server, "zhangwei", "123456");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void passwordThenMonthList() {
        // Module 48 in the work tab's grid opens this list screen.
        SalaryListActivity activity = WorkTabSteps.openModule(main, 48, SalaryListActivity.class);
        ListView list = activity.findViewById(R.id.listView);
        // Nothing is listed before the password is accepted.
        assertEquals(0, list.getAdapter().getCount());

        verify("888888");
        // The rows arrive asynchronously, so the count is polled rather than read straight after
        // the click.
        LoginSteps.await(() -> list.getAdapter().getCount() > 0);

        assertEquals(3, list.getAdapter().getCount());
        // The year label is visible only on a year's first row: 2024 shows at row 0, is hidden at
        // row 1 (same year), and shows again at row 2 for 2023.
        assertRow(list, 0, "2024年", "02月", "7,635.00", true);
        assertRow(list, 1, "2024年", "01月", "8,665.00", false);
        assertRow(list, 2, "2023年", "12月", "15,575.00", true);
    }

    @Test
    public void wrongPasswordRefused() {
        SalaryListActivity activity = WorkTabSteps.openModule(main, 48, SalaryListActivity.class);
        // The wrong password is checked through the toast and the dialog, which stays open.
        AlertDialog dialog = verify("000000");
        LoginSteps.await(() -> ShadowToast.getLatestToast() != null);

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint);
        assertEquals("工资查询密码错误", toast.getText().toString());
        // A refused password leaves the dialog showing so it can be retried.
        assertTrue(dialog.isShowing());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void slipFromTheList() {
        SalaryListActivity listActivity = WorkTabSteps.openModule(main, 48, SalaryListActivity.class);
        ListView list = listActivity.findViewById(R.id.listView);
        verify("888888");
        LoginSteps.await(() -> list.getAdapter().getCount() > 0);

        // Row 1 is 2024年01月, whose slip is checked below.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = shadowOf(listActivity).getNextStartedActivity();
        assertEquals(SalaryDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The default passed is true, so the assertion fails if the extra is missing; the list
        // already took the password, so the slip must not ask again.
        assertFalse(intent.getBooleanExtra("EXTRA_SHOW_VERIFY", true));

        // The started intent is only recorded, so the detail screen is built from it by hand.
        SalaryDetailActivity detail = Robolectric.buildActivity(SalaryDetailActivity.class, intent).setup().get();
        ListView items = detail.findViewById(R.id.listView);
        LoginSteps.await(() -> items.getAdapter().getCount() > 0);

        // Each pair is the label and the value text of one slip row, in adapter order.
        assertSlip(items, new String[][]{
            {"基本工资", "6,000.00"}, {"岗位津贴", "1,500.00"}, {"绩效奖金", "2,000.00"},
            {"养老保险", "480.00"}, {"医疗保险", "120.00"}, {"个人所得税", "235.00"},
            {"出勤天数", "22"}, {"发放日期", "2024-02-10"}});
    }

    @Test
    public void slipOpenedDirectlyAsksForThePassword() {
        // the message centre's salary message (MessageCentreTest) opens its month's slip
        RecyclerView messages = MessageCentreTest.openCategory(main, "4");
        // Tapping the first salary message starts the detail screen for that message's month.
        messages.findViewHolderForAdapterPosition(0).itemView.performClick();
        SalaryDetailActivity detail = Robolectric.buildActivity(SalaryDetailActivity.class,
            LoginSteps.awaitStarted((Activity) messages.getContext(), SalaryDetailActivity.class)).setup().get();
        ListView items = detail.findViewById(R.id.listView);
        // Runs the queued main-thread work first, so the empty count below is not a load still
        // pending.
        idle();
        assertEquals(0, items.getAdapter().getCount());

        verify("888888");
        LoginSteps.await(() -> items.getAdapter().getCount() > 0);

        // This month has a 病假扣款 row the January slip lacks, so the row count differs per month.
        assertSlip(items, new String[][]{
            {"基本工资", "6,000.00"}, {"岗位津贴", "1,500.00"}, {"绩效奖金", "1,200.00"},
            {"养老保险", "480.00"}, {"医疗保险", "120.00"}, {"病假扣款", "300.00"}, {"个人所得税", "165.00"},
            {"出勤天数", "17"}, {"发放日期", "2024-03-10"}});
    }

    /** Types the salary password into the dialog the screen shows and presses its button. */
    private static AlertDialog verify(String password) {
        // Fails the test if no dialog was shown at all.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etSalaryPassword)).setText(password);
        // The tvSalaryVerify view acts as the dialog's submit button.
        dialog.findViewById(R.id.tvSalaryVerify).performClick();
        return dialog;
    }

    private static void assertRow(ListView list, int position, String year, String month, String value,
                                  boolean yearShown) {
        // A null convertView makes the adapter inflate a fresh row, so the check does not depend
        // on which rows are on screen.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(year, text(row, R.id.tvSalaryYear));
        assertEquals(month, text(row, R.id.tvSalaryMonth));
        assertEquals(value, text(row, R.id.tvSalaryValue));
        // Anything other than VISIBLE, GONE or INVISIBLE alike, counts as the year hidden.
        assertEquals(yearShown, row.findViewById(R.id.tvSalaryYear).getVisibility() == View.VISIBLE);
    }

    private static void assertSlip(ListView list, String[][] expected) {
        // Checking the count first means the loop covers every row and no extra row passes
        // unnoticed.
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expected[i][0], text(row, R.id.tvSalaryKey));
            assertEquals(expected[i][1], text(row, R.id.tvSalaryValue));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the main looper's tasks that are already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
