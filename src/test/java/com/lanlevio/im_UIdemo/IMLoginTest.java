/*
 * Follows the IM session through the app's login: after login both entries open, the chat and the
 * conversation list, and logout removes the server's session for im-u002. A second login of the
 * same id elsewhere starts the kicked-out screen, which shows a dialog and finishes the list left
 * open.
 */
package com.lanlevio.im_UIdemo;

import static com.lanlevio.im_UIdemo.IMSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's login logs in to IM, both entries open the IM screens, logout ends it, a kick prompts. */
@RunWith(RobolectricTestRunner.class)
public class IMLoginTest {
    private FeepServer server;

    @Before
    public void setUp() {
        server = FeepServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginEntriesLogoutAndKick() throws Exception {
        FEMainActivity main = IMSteps.login(server, "lina", "123456", "im-u002");
        assertEquals("王芳", text(IMSteps.chatWith(main, "王芳"), "tv_title"));
        IMChatActivity list = IMSteps.chatList(main).get();
        assertEquals(View.VISIBLE, IMSteps.view(list, "conversation_empty").getVisibility());

        IMSteps.logout(main);
        // Logout completes asynchronously, so the test waits until the server no longer stores a
        // session for im-u002.
        LoginSteps.await(() -> server.store().imSession("im-u002") == null);

        IMSteps.login(server, "lina", "123456", "im-u002");
        // the module listens to the SDK's status 1.5 s after its start (UCS_IMUIManager.init)
        Thread.sleep(1600);
        // Logging im-u002 in through the server while the app holds that session is what triggers
        // the kick.
        IMSteps.otherPhone(server, "im/login", "{\"userId\": \"im-u002\"}");
        Application app = RuntimeEnvironment.getApplication();
        // Waits until the next started activity carries data; resolving that intent shows it
        // targets the kicked-out screen.
        LoginSteps.await(() -> shadowOf(app).peekNextStartedActivity() != null
                && shadowOf(app).peekNextStartedActivity().getData() != null);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(IMLoginOutActivity.class.getName(),
                app.getPackageManager().resolveActivity(prompt, 0).activityInfo.name);
        Robolectric.buildActivity(IMLoginOutActivity.class, prompt).setup();
        assertEquals("你的账号在其它地方登录，已下线", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog_tv"));
        // The conversation list opened earlier is finished by the kick.
        assertTrue(list.isFinishing());
    }
}
