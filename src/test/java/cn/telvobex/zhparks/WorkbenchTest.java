/*
 * Robolectric tests of the park workbench tab against a local FeepServer started per test, logged
 * in as zhangwei. `openPage` switches to tab 3 and taps a tile, then builds the started web screen
 * from its intent. It checks the loaded URL, that the served HTML refers to androidJS, and the
 * title, then returns the object registered as androidJS. The tests call that bridge directly, as
 * a page's script would, and check the activity it starts or the session it ends.
 */
package cn.telvobex.zhparks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.particular.ParticularActivity;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The park workbench tab, its web pages and what they ask of the app through the androidJS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchTest {

    private FeepServer server;

    @Before
    public void setUp() {
        server = FeepServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Drains started activities until one matches `screen`; that intent is returned and earlier
     * ones are discarded.
     */
    private static Intent started(Activity activity, Class<?> screen) {
        Intent next;
        do {
            next = LoginSteps.awaitNextStarted(activity);
        } while (!screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    private static String title(View toolbar) {
        return ((TextView) toolbar.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** Opens a tile's page from the workbench tab; returns the page's bridge as the page sees it. */
    private YqWebViewActivity.JsInteration openPage(FEMainActivity main, int tile, String path) throws Exception {
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        // Tab 3 of the bottom bar is the workbench, titled 应用中心.
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        assertEquals("应用中心", title(main.findViewById(R.id.toolbar)));
        main.findViewById(tile).performClick();
        // The started intent is only recorded, so the web screen is built from it.
        YqWebViewActivity page = Robolectric.buildActivity(YqWebViewActivity.class, started(main, YqWebViewActivity.class))
                .setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The page URL is the server base plus the tile's path, e.g. baseUrl +
        // "/yqapp/rwgl/index.html".
        assertEquals(server.baseUrl() + path, shadowOf(web).getLastLoadedUrl());
        // The page is fetched from the running server, and the whole body is read in one token by
        // the `\A` delimiter.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("androidJS"));
        }
        // The title is chosen by the path: a path containing rwgl expects 任务管理, any other expects
        // 客户服务.
        assertEquals(path.contains("rwgl") ? "任务管理" : "客户服务", title(page.findViewById(R.id.toolBar)));
        return (YqWebViewActivity.JsInteration) shadowOf(web).getJavascriptInterface("androidJS");
    }

    @Test
    public void taskPageOpensTheToDoItem() throws Exception {
        FEMainActivity main = LoginSteps.login(server, "zhangwei", "123456");
        YqWebViewActivity.JsInteration bridge = openPage(main, R.id.yq_renwu_wrap, "/yqapp/rwgl/index.html");

        bridge.runOnAndroidJavaScript("TODO_FORM", "{\"requestType\":\"0\",\"id\":\"c1002\"}");
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips other started screens until the detail screen.
        while (!ParticularActivity.class.getName().equals(detail.getComponent().getClassName())) {
            detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("c1002", detail.getStringExtra("particular_business_id"));
        // The default -1 makes a missing list-type extra fail instead of matching 0.
        assertEquals(0, detail.getIntExtra("particular_list_type", -1));
    }

    @Test
    public void logoutFromAPageEndsTheSession() throws Exception {
        FEMainActivity main = LoginSteps.login(server, "zhangwei", "123456");
        // The token is kept so the server's session for it can be checked after logout.
        String token = UserSession.getInstance().getToken();
        YqWebViewActivity.JsInteration bridge = openPage(main, R.id.yq_business_wrap, "/yqapp/khfw/index.html");
        // the 3D park is another app, not installed here
        main.findViewById(R.id.yq_3d_wrap).performClick();
        // The 3D tile only shows an install hint when that other app is absent.
        assertEquals("请安装FRID系统",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint)).getText().toString());

        bridge.runOnAndroidJavaScript("LOGOUT", "");
        // LOGOUT removes the server's session for the token and clears the app's local session.
        LoginSteps.await(() -> server.store().session(token) == null);
        assertNull(UserSession.getSessionInfo());
    }
}
