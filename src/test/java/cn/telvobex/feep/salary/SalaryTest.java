package cn.telvobex.feep.salary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.SessionInfo;
import cn.telvobex.feep.core.api.model.ServerAddress;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.request.RequestContent;
import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.protocol.ProtocolModule;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Salary jobs Y1 (password, month list) and Y2 (one month's slip), after a login of zhangwei (u001). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SalaryTest {

    private FeepServer server;

    @Before
    public void login() {
        server = FeepServer.start();
        SalaryLogin.login(server, "zhangwei", "123456");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void y1PasswordThenMonthList() {
        SalaryListActivity activity = Robolectric.buildActivity(SalaryListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(0, list.getAdapter().getCount());

        verify("888888");
        waitFor(() -> list.getAdapter().getCount() > 0);

        assertEquals(3, list.getAdapter().getCount());
        assertRow(list, 0, "2024年", "02月", "7,635.00", true);
        assertRow(list, 1, "2024年", "01月", "8,665.00", false);
        assertRow(list, 2, "2023年", "12月", "15,575.00", true);
    }

    @Test
    public void y1WrongPasswordRefused() {
        SalaryListActivity activity = Robolectric.buildActivity(SalaryListActivity.class).setup().get();
        AlertDialog dialog = verify("000000");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint);
        assertEquals("工资查询密码错误", toast.getText().toString());
        assertTrue(dialog.isShowing());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void y2SlipFromTheList() {
        SalaryListActivity listActivity = Robolectric.buildActivity(SalaryListActivity.class).setup().get();
        ListView list = listActivity.findViewById(R.id.listView);
        verify("888888");
        waitFor(() -> list.getAdapter().getCount() > 0);

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = shadowOf(listActivity).getNextStartedActivity();
        assertEquals(SalaryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("EXTRA_SHOW_VERIFY", true));

        SalaryDetailActivity detail = Robolectric.buildActivity(SalaryDetailActivity.class, intent).setup().get();
        ListView items = detail.findViewById(R.id.listView);
        waitFor(() -> items.getAdapter().getCount() > 0);

        assertSlip(items, new String[][]{
            {"基本工资", "6,000.00"}, {"岗位津贴", "1,500.00"}, {"绩效奖金", "2,000.00"},
            {"养老保险", "480.00"}, {"医疗保险", "120.00"}, {"个人所得税", "235.00"},
            {"出勤天数", "22"}, {"发放日期", "2024-02-10"}});
    }

    @Test
    public void y2SlipOpenedDirectlyAsksForThePassword() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalaryDetailActivity.class)
            .putExtra(SalaryDetailActivity.EXTRA_REQUEST_MONTH, "2023-12")
            .putExtra(SalaryDetailActivity.EXTRA_SHOW_VERIFY, true);
        SalaryDetailActivity detail = Robolectric.buildActivity(SalaryDetailActivity.class, intent).setup().get();
        ListView items = detail.findViewById(R.id.listView);
        idle();
        assertEquals(0, items.getAdapter().getCount());

        verify("888888");
        waitFor(() -> items.getAdapter().getCount() > 0);

        assertSlip(items, new String[][]{
            {"基本工资", "6,000.00"}, {"岗位津贴", "1,500.00"}, {"年终奖", "10,000.00"},
            {"养老保险", "480.00"}, {"医疗保险", "120.00"}, {"个人所得税", "1,325.00"},
            {"出勤天数", "21"}, {"备注", "含年终奖"}});
    }

    /** Types the salary password into the dialog the screen shows and presses its button. */
    private static AlertDialog verify(String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etSalaryPassword)).setText(password);
        dialog.findViewById(R.id.tvSalaryVerify).performClick();
        return dialog;
    }

    private static void assertRow(ListView list, int position, String year, String month, String value,
                                  boolean yearShown) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(year, text(row, R.id.tvSalaryYear));
        assertEquals(month, text(row, R.id.tvSalaryMonth));
        assertEquals(value, text(row, R.id.tvSalaryValue));
        assertEquals(yearShown, row.findViewById(R.id.tvSalaryYear).getVisibility() == View.VISIBLE);
    }

    private static void assertSlip(ListView list, String[][] expected) {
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the server answers on its own threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Login as it exists in the build so far: the login flow (LoginActivity, FEApplication) is not in it yet,
     * so this sends the server's "login" request through NetworkManager and puts the answer into UserSession.
     */
    static final class SalaryLogin {

        static final class LoginBody extends RequestContent {
            String loginName;
            String password;
            String deviceId = "robolectric";

            LoginBody() {
                super("login");
            }
        }

        static final class LoginAnswer extends ResponseContent {
            String token;
            String userId;
            String userName;
            String deptId;
            int userType;
        }

        static void login(FeepServer server, String loginName, String password) {
            UserSession.init(RuntimeEnvironment.getApplication());
            UserSession.setProtocolModule(new ProtocolModule());
            ServerAddress address = new ServerAddress();
            address.host = server.getHost();
            address.port = String.valueOf(server.getPort());
            UserSession.setSessionInfo(new Info(address, null));

            LoginBody body = new LoginBody();
            body.loginName = loginName;
            body.password = password;
            AtomicReference<LoginAnswer> answer = new AtomicReference<>();
            NetworkManager.getInstance().sendRequest(body, new ContentCallback<LoginAnswer>() {
                @Override
                public void onSuccess(LoginAnswer content) {
                    answer.set(content);
                }
            });
            waitFor(() -> answer.get() != null);
            LoginAnswer a = answer.get();
            assertEquals("0", a.getErrorCode());
            UserSession.setSessionInfo(new Info(address, a.userId));
            UserSession.getInstance().setLoginUser(a.token, a.userName, a.deptId, a.userType);
        }

        private static final class Info implements SessionInfo {
            private final ServerAddress address;
            private final String userId;

            Info(ServerAddress address, String userId) {
                this.address = address;
                this.userId = userId;
            }

            @Override public ServerAddress getServerAddress() { return address; }
            @Override public void setStatus(int status) { }
            @Override public String getUserId() { return userId; }
            @Override public String getToken() { return UserSession.getInstance().getToken(); }
            @Override public String getAccount() { return null; }
            @Override public String getUserName() { return null; }
            @Override public int getLoginType() { return 0; }
            @Override public String getDeviceId() { return "robolectric"; }
        }
    }
}
