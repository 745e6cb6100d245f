/*
 * Robolectric tests of the launch and login flow, run against a local FeepServer that is started
 * before each test and stopped after it. Most tests point the shared LoginSteps helper at that
 * server, open the login screen, submit credentials and then follow the started intents by hand,
 * building each next screen from the intent its predecessor queued. The assertions read back state
 * the login leaves behind: the saved login row from UserInfoTableUtils.find, the UserSession
 * singleton and the application's user info. Error paths are checked through the content text of
 * the latest dialog.
 */
package cn.telvobex.feep.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.telvobex.android.protocol.model.NotificationMessage;
import cn.telvobex.android.shared.bean.UserBean;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.auth.views.LoginActivity;
import cn.telvobex.feep.auth.views.SplashActivity;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.dbmodul.utils.UserInfoTableUtils;
import cn.telvobex.feep.more.GuideActivity;
import cn.telvobex.feep.notification.NotificationNavigator;
import cn.telvobex.feep.salary.SalaryDetailActivity;
import cn.telvobex.feep.server.FeepServer;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private FeepServer server;

    @Before
    public void setUp() {
        server = FeepServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String dialogText() {
        // Reads the most recently shown dialog, so a caller that polls sees whichever dialog
        // replaced the previous one.
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        // The loading dialog, shown while the request runs, has no content text.
        return content == null ? "" : content.getText().toString();
    }

    @Test
    public void launchWithoutSavedLoginOpensLoginScreen() {
        // setup() runs the create, start and resume callbacks, after which the splash has queued
        // the intent that the assertion reads.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginStoresTheLoginAndOpensTheGuideOnFirstRun() {
        // The helper is pointed at this test's server before the login screen is opened.
        LoginSteps.useServer(server);
        LoginActivity login = LoginSteps.openLogin();
        LoginSteps.submit(login, "lina", "123456");
        // The login completes asynchronously, so this waits for the next intent; on a first login
        // that intent is the guide, not the main screen.
        Intent next = LoginSteps.awaitNextStarted(login);

        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // One login is expected to have written three stores: the session's user id, the
        // application's user info and the saved login row.
        assertEquals("u002", UserSession.getInstance().getUserId());
        assertEquals("李娜", ((FEApplication) RuntimeEnvironment.getApplication()).getUserInfo().getUserName());
        assertEquals("lina", UserInfoTableUtils.find().getLoginName());

        // The guide's last step enters the main screen and is not shown again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        // The guide is built from the intent the login started, so it receives the same extras it
        // would get at runtime.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.btnEnter).performClick();
        assertEquals(FEMainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // A second launch goes splash to login with the saved row now present; the same
        // credentials then lead directly to the main screen, so the guide is skipped on later
        // logins.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        LoginSteps.submit(again, "lina", "123456");
        assertEquals(FEMainActivity.class.getName(), LoginSteps.awaitNextStarted(again).getComponent().getClassName());
    }

    @Test
    public void pushTappedWhileLoggedOutOpensAfterTheAutoLogin() {
        LoginSteps.useServer(server);
        // The row returned by find is edited for automatic login with a saved password and written
        // back with insert before any screen opens.
        UserBean user = UserInfoTableUtils.find();
        user.setLoginName("zhangwei");
        user.setPassword("123456");
        user.setAutoLogin(true);
        user.setSavePassword(true);
        UserInfoTableUtils.insert(user);
        // The message is parsed from JSON, as a push payload would be; its url field is expected
        // to reappear as the salary detail's month extra.
        NotificationMessage message = new Gson().fromJson("{\"type\":\"48\",\"url\":\"2024-01\"}", NotificationMessage.class);

        Application app = RuntimeEnvironment.getApplication();
        // While no one is logged in, routing the notification starts the splash screen first
        // instead of its target.
        NotificationNavigator.routeNotification(app, message);
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity started = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // The splash may queue other screens before the salary detail, so the loop drains queued
        // intents until it reaches the one naming that class.
        LoginSteps.await(() -> shadowOf(started).peekNextStartedActivity() != null);
        Intent salary = shadowOf(started).getNextStartedActivity();
        while (!SalaryDetailActivity.class.getName().equals(salary.getComponent().getClassName())) {
            salary = shadowOf(started).getNextStartedActivity();
        }
        assertEquals("2024-01", salary.getStringExtra("EXTRA_REQUEST_MONTH"));
    }

    @Test
    public void vpnSignInThenLogin() {
        LoginSteps.useServer(server);
        UserBean user = UserInfoTableUtils.find();
        // VPN is enabled in the saved row before the login screen opens; with it on, the login is
        // still expected to reach the guide.
        user.setVPN(true);
        user.setVpnAddress("127.0.0.1");
        user.setVpnPort("443");
        user.setVpnUsername("vpnuser");
        user.setVpnPassword("vpnpass");
        UserInfoTableUtils.insert(user);

        LoginActivity login = LoginSteps.openLogin();
        LoginSteps.submit(login, "lina", "123456");
        assertEquals(GuideActivity.class.getName(), LoginSteps.awaitNextStarted(login).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndEmptyNameShowErrors() {
        LoginSteps.useServer(server);
        LoginActivity login = LoginSteps.openLogin();
        // An empty name is refused before any request is made, so the error text can be checked at
        // once, without waiting.
        LoginSteps.submit(login, "", "123456");
        assertEquals("请输入用户名", dialogText());

        LoginSteps.submit(login, "lina", "000000");
        // A wrong password needs the server's reply, so the test polls for the error text and then
        // checks that no next screen was queued.
        LoginSteps.await(() -> dialogText().equals("用户名或密码错误"));
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void returningUserReachesTheMainScreen() {
        // LoginSteps.login runs the whole flow and returns the built main screen; isShown is true
        // only if the tab bar and all of its ancestors are visible.
        FEMainActivity main = LoginSteps.login(server, "zhangwei", "123456");
        assertTrue(main.findViewById(R.id.main_tab_bar).isShown());
    }
}
