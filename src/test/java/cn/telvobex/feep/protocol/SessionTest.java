/*
 * Robolectric tests for the login session and its errors. The tests use the network manager, a
 * local server and its session store. They check the texts shown when there is no network, an
 * unknown service, or a stopped server. They also check that a working request keeps the session,
 * and that a login elsewhere ends it, sends the user to the login screen and shows the prompt only
 * once. The last test checks that a logout ends the session on the server and clears local user
 * data.
 */
package cn.telvobex.feep.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import cn.telvobex.android.protocol.entity.SalaryListResponse;
import cn.telvobex.android.protocol.entity.SalaryRequest;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.auth.views.LoginActivity;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.request.RequestContent;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The session: network error texts, a successful request, a forced logout (kicked) and a logout. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * A request for a service path the server does not have, used to provoke the 404 error text.
     */
    static class UnknownRequest extends RequestContent {
        UnknownRequest() {
            super("no/such/service");
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private FeepServer server;

    @Before
    public void setUp() {
        server = FeepServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String toast() {
        // Returns null when no toast has been shown, and otherwise reads the text from the toast's
        // custom view.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint)).getText().toString();
    }

    private static String dialogText() {
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        // The loading dialog, shown while the request runs, has no content text.
        return content == null ? "" : content.getText().toString();
    }

    @Test
    public void networkErrorTexts() {
        LoginSteps.useServer(server);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the login attempt fails before reaching the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity login = LoginSteps.openLogin();
        LoginSteps.submit(login, "lina", "123456");
        LoginSteps.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("登录失败，请稍后重试", dialogText());
        // That failure shows a dialog and no toast.
        assertNull(toast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        LoginSteps.login(server, "lina", "123456");
        NetworkManager.getInstance().sendRequest(new UnknownRequest(), null);
        LoginSteps.await(() -> toast() != null);
        // The unknown service answers 404, and the status code is put into the error toast.
        assertEquals("网络异常 : 404", toast());

        server.stop();
        NetworkManager.getInstance().sendRequest(new UnknownRequest(), null);
        // The latest toast still reads 404 until the new one appears, so the test waits for the
        // text to change before checking it.
        LoginSteps.await(() -> !"网络异常 : 404".equals(toast()));
        assertEquals("无法连接服务器，请检查网络设置", toast());
    }

    @Test
    public void successKeepsTheSessionAndAKickEndsItWithAPromptShownOnce() {
        LoginSteps.login(server, "lina", "123456");
        // A one-element array, because the anonymous callback can only assign into an effectively
        // final variable.
        SalaryListResponse[] months = new SalaryListResponse[1];
        NetworkManager.getInstance().sendRequest(SalaryRequest.buildQueryMonthListsRequest(), new ContentCallback<SalaryListResponse>() {
            @Override
            public void onSuccess(SalaryListResponse content) {
                months[0] = content;
            }
        });
        LoginSteps.await(() -> months[0] != null);
        assertNotNull(UserSession.getSessionInfo());
        assertTrue(((FEApplication) app).isLoggedIn());
        // No screen was started, so a successful request does not send the user back to the login
        // screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The same user logs in on another device: this session's token ends.
        server.store().login("lina", "123456", "another-device");
        NetworkManager.getInstance().sendRequest(SalaryRequest.buildQueryMonthListsRequest(), null);
        // The request carries the old token. Its rejection is expected to start the login screen
        // and clear the session.
        LoginSteps.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent kicked = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), kicked.getComponent().getClassName());
        assertNull(UserSession.getSessionInfo());

        // The login screen shows the prompt, once.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, kicked).setup().get();
        assertEquals("您的账号已在其他设备登录，请重新登录", dialogText());
        // The dialog record is reset, so the check below only sees dialogs from opening the login
        // screen a second time.
        ShadowDialog.reset();
        LoginSteps.openLogin();
        assertNull(ShadowDialog.getLatestDialog());

        // After the next login a failed message list keeps the session.
        LoginSteps.submit(login, "lina", "123456");
        Intent main = LoginSteps.awaitNextStarted(login);
        // The server stops before the main screen is built, so the requests that screen sends on
        // start fail.
        server.stop();
        Robolectric.buildActivity(FEMainActivity.class, main).setup();
        LoginSteps.passTime(300);
        // A failed request, unlike a rejected token, starts no screen and keeps the session.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(UserSession.getSessionInfo());
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() {
        LoginSteps.login(server, "lina", "123456");
        String token = UserSession.getInstance().getToken();
        UserSession.getSessionManager().kickOut();
        // The logout reaches the server asynchronously, so the test polls until the store no
        // longer knows the token.
        LoginSteps.await(() -> server.store().session(token) == null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(((FEApplication) app).getUserInfo());
        // Logout also clears auto-login in the local user table, so the next start needs a manual
        // login.
        assertFalse(cn.telvobex.feep.dbmodul.utils.UserInfoTableUtils.find().isAutoLogin());
    }
}
