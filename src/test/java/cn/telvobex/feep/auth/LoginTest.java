package cn.telvobex.feep.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.auth.views.LoginActivity;
import cn.telvobex.feep.auth.views.SplashActivity;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.dbmodul.utils.UserInfoTableUtils;
import cn.telvobex.feep.more.GuideActivity;
import cn.telvobex.feep.server.FeepServer;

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
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString();
    }

    @Test
    public void launchWithoutSavedLoginOpensLoginScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginStoresTheLoginAndOpensTheGuideOnFirstRun() {
        LoginSteps.useServer(server);
        LoginActivity login = LoginSteps.openLogin();
        LoginSteps.submit(login, "lina", "123456");
        Intent next = LoginSteps.awaitNextStarted(login);

        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u002", UserSession.getInstance().getUserId());
        assertEquals("李娜", ((FEApplication) RuntimeEnvironment.getApplication()).getUserInfo().getUserName());
        assertEquals("lina", UserInfoTableUtils.find().getLoginName());
    }

    @Test
    public void wrongPasswordAndEmptyNameShowErrors() {
        LoginSteps.useServer(server);
        LoginActivity login = LoginSteps.openLogin();
        LoginSteps.submit(login, "", "123456");
        assertEquals("请输入用户名", dialogText());

        LoginSteps.submit(login, "lina", "000000");
        LoginSteps.await(() -> dialogText().equals("用户名或密码错误"));
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void returningUserReachesTheMainScreen() {
        FEMainActivity main = LoginSteps.login(server, "zhangwei", "123456");
        assertTrue(main.findViewById(R.id.main_tab_bar).isShown());
    }
}
